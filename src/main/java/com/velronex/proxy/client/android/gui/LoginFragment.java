/*
 * Login form that checks that neither field is blank, then posts both to the token endpoint and
 * reports the result to its host through OnLoginFragmentInteractionListener. onAttach requires the
 * host to implement that interface and to be a LoginActivity. When the view is built, the reason
 * from the websocket client's last login failure is shown. A failed token request replaces it with
 * an invalid-credentials or a connection-error message. The listener field serves as an attached
 * flag: onDetach sets it to null, and the request callbacks then drop the answer.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.rest.request.AccessTokenRequest;
import com.velronex.proxy.common.rest.response.AccessTokenResponse;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class LoginFragment extends Fragment {

    private LoginActivity loginActivity;

    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_PASSWORD = "password";


    private String username;
    private String password;

    private EditText usernameEditText;
    private EditText passwordEditText;

    private TextView loginFailedReason;

    private OnLoginFragmentInteractionListener mListener;

    private TextView showPasswordTextView;
    private CheckBox showPasswordCheckbox;

    /**
     * Puts the values into the arguments bundle, which the framework keeps across recreation;
     * onCreate reads them back.
     */
    public static LoginFragment newInstance(String username, String password) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_USERNAME, username);
        args.putString(EXTRA_PASSWORD, password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain constructor, as LoginActivity does, has no arguments, so
        // both fields stay null.
        if (getArguments() != null) {
            username = getArguments().getString(EXTRA_USERNAME);
            password = getArguments().getString(EXTRA_PASSWORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        usernameEditText = view.findViewById(R.id.username);
        passwordEditText = view.findViewById(R.id.password);

        loginFailedReason = view.findViewById(R.id.login_failed_reason);

        // The reason is read from the shared WebSocketClient instance; a value other than the
        // three listed cases leaves the text as the layout set it.
        if (WebSocketClient.getInstance().getLoginFailedReason() != null) {
            switch (WebSocketClient.getInstance().getLoginFailedReason()) {
                case INVALID_CREDENTIALS:
                    loginFailedReason.setText(R.string.login_failed_invalid_credentials);
                    break;
                case DEACTIVATED:
                    loginFailedReason.setText(R.string.login_failed_deactivated);
                    break;
                case VERSION_TOO_OLD:
                    loginFailedReason.setText(R.string.login_failed_version_too_old);
                    break;
            }
        }

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The Enter key, having come down here, comes up here too: that sends nothing again.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // IME_ACTION_DONE comes from the soft keyboard's done key, IME_NULL from a
                // hardware Enter key press.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    onLoginInButtonClick();
                    return true;
                }
                // Returning false lets any other action get its default handling.
                return false;
            }
        });

        Button loginInButton = view.findViewById(R.id.sign_in_button);
        loginInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginInButtonClick();
            }
        });


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLoginFragmentInteractionListener) {
            mListener = (OnLoginFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        // This second cast still throws ClassCastException for a host that implements the
        // interface but is not a LoginActivity.
        loginActivity = (LoginActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The answer to a request still running is then dropped, so its overlay goes now.
        mListener.hideProgressBar();
        mListener = null;
    }

    private void onLoginInButtonClick() {
        // Reset errors.
        usernameEditText.setError(null);
        passwordEditText.setError(null);

        // Used only for the blank checks; authenticate reads the fields again, so what is sent is
        // the text at the moment of that call.
        final String uName = usernameEditText.getText().toString();
        final String pw = passwordEditText.getText().toString();

        // isBlank also rejects whitespace only, such as "  ". The username is checked first, so
        // when both fields are blank only the username shows an error and takes focus.
        if (StringUtils.isBlank(uName)) {
            usernameEditText.setError(getString(R.string.error_field_required));
            usernameEditText.requestFocus();
            return;
        }

        if (StringUtils.isBlank(pw)) {
            passwordEditText.setError(getString(R.string.error_field_required));
            passwordEditText.requestFocus();
            return;
        }

        authenticate();
    }

    void authenticate() {
        // Kept in a local, since the callbacks need an activity to post to the UI thread even if
        // the fragment detaches meanwhile.
        final FragmentActivity activity = getActivity();

        // Both values are sent exactly as typed, without trimming.
        AccessTokenRequest accessTokenRequest = new AccessTokenRequest(usernameEditText.getText().toString(), passwordEditText.getText().toString());

        new ApiRequestTask<AccessTokenRequest, AccessTokenResponse>(activity, "POST", CoreConstants.AUTH_URL, accessTokenRequest, AccessTokenResponse.class) {

            @Override
            public void onSuccess(final AccessTokenResponse responseObject) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Detached before the answer came, for example by back.
                        if (mListener == null) {
                            return;
                        }
                        mListener.hideProgressBar();
                        // The host stores the token and starts the chat overview.
                        mListener.onLoginSuccessful(responseObject.getToken());
                    }
                });

            }

            @Override
            public void onError(final Response response, AccessTokenResponse result, Exception exception) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener == null) {
                            return;
                        }
                        // Only an HTTP 401 counts as bad credentials; any other status, or a null
                        // response, is shown as a connection error.
                        if (response != null && response.code() == 401) {
                            loginFailedReason.setText(R.string.login_failed_invalid_credentials);
                        } else {
                            loginFailedReason.setText(R.string.login_failed_connection_error);
                        }

                        mListener.hideProgressBar();
                    }
                });


            }

        }.execute();

        // Shown after the request starts and hidden in both callbacks, or in onDetach.
        mListener.showProgressBar();
    }

    /**
     * LoginActivity implements this, and its show and hide methods forward to ProgressBarActivity.
     */
    public interface OnLoginFragmentInteractionListener {
        void onLoginSuccessful(String accessToken);

        void showProgressBar();

        void hideProgressBar();
    }
}
