/*
 * A registration form: onCreateView binds the input fields and sends both the register button and
 * the password field's done or Enter action to one handler, which checks the fields in a fixed
 * order and then posts a Register request through ApiRequestTask. The host activity must implement
 * OnRegistrationFragmentInteractionListener; it shows and hides the progress overlay and receives
 * a successful registration. mListener is the state shared between the lifecycle and the request
 * callbacks: onDetach clears it, and both callbacks return early when it is null. Results are
 * applied to the views inside runOnUiThread.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.common.rest.request.Register;
import com.velronex.proxy.common.rest.response.RegisterResult;

import java.util.Locale;
import java.util.concurrent.ExecutionException;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RegistrationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegistrationFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys under which newInstance stores its two strings.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in onAttach and cleared in onDetach, so a null value tells the request callbacks that
     * the fragment is no longer attached.
     */
    private OnRegistrationFragmentInteractionListener mListener;

    /**
     * Bound in onCreateView and read again in onSuccess to pass the credentials to the listener.
     */
    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText passwordEditText2;
    private EditText emailAddressEditText;
    private EditText emailAddressEditText2;
    /**
     * Shows server results that are not given as a toast, and connection failures.
     */
    private TextView loginFailedReason;

    public RegistrationFragment() {
        // required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegistrationFragment.
     */
    public static RegistrationFragment newInstance(String param1, String param2) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_registration, container, false);

        usernameEditText = view.findViewById(R.id.username);
        passwordEditText = view.findViewById(R.id.password);
        passwordEditText2 = view.findViewById(R.id.password2);
        emailAddressEditText = view.findViewById(R.id.emailAddress);
        emailAddressEditText2 = view.findViewById(R.id.emailAddress2);
        loginFailedReason = view.findViewById(R.id.login_failed_reason);

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The Enter key, having come down here, comes up here too: that sends nothing again.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // DONE comes from the soft keyboard's action button; IME_NULL is what a hardware
                // Enter reports, and only its down event gets this far.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    try {
                        // The checked exceptions declared by the handler are only printed, so the
                        // form just stays as it is.
                        onRegisterButtonClick();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Returning true consumes the action, so the keyboard does not also run its
                    // default behaviour; other actions return false and keep it.
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = view.findViewById(R.id.register_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onRegisterButtonClick();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.showProgressBar();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails at once with a RuntimeException, so mListener is non-null for as
        // long as the fragment is attached.
        if (context instanceof RegistrationFragment.OnRegistrationFragmentInteractionListener) {
            mListener = (RegistrationFragment.OnRegistrationFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The answer to a request still running is then dropped, so its overlay goes now.
        mListener.hideProgressBar();
        mListener = null;
    }

    /**
     * Checks run in the order username, password, repeated password, email, repeated email; the
     * first failing check sets an error on its own field, focuses it and returns, so only one new
     * error shows per attempt and no request is sent.
     */
    private void onRegisterButtonClick() throws ExecutionException, InterruptedException {
        // Reset errors.
        usernameEditText.setError(null);
        passwordEditText.setError(null);
        passwordEditText2.setError(null);

        // Store values at the time of the registration attempt.
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String password2 = passwordEditText2.getText().toString();
        String emailAddress = emailAddressEditText.getText().toString();
        String emailAddress2 = emailAddressEditText2.getText().toString();

        // Check for a valid username
        if (StringUtils.isBlank(username)) {
            usernameEditText.setError(getString(R.string.error_field_required));
            usernameEditText.requestFocus();
            return;
        } else if(Character.isDigit(username.charAt(0))) {
            usernameEditText.setError(getString(R.string.error_username_cannot_start_with_number));
            usernameEditText.requestFocus();
            return;
        } else if(!username.matches("^[A-Za-z0-9]+$")) {
            usernameEditText.setError(getString(R.string.error_username_contains_invalid_chars));
            usernameEditText.requestFocus();
            return;
        } else if(username.length() > 9) {
            usernameEditText.setError(getString(R.string.error_username_too_long, 9));
            usernameEditText.requestFocus();
            return;
        }

        // Check for a valid password.
        if (StringUtils.isBlank(password)) {
            passwordEditText.setError(getString(R.string.error_field_required));
            passwordEditText.requestFocus();
            return;
        }

        // Check for a matching password repetition.
        if (StringUtils.isBlank(password2)) {
            passwordEditText2.setError(getString(R.string.error_field_required));
            passwordEditText2.requestFocus();
            return;
        } else if(!password2.equals(password)) {
            passwordEditText2.setError(getString(R.string.error_passwords_not_matching));
            passwordEditText2.requestFocus();
            return;
        }

        // Check for a valid email address.
        if (StringUtils.isBlank(emailAddress)) {
            emailAddressEditText.setError(getString(R.string.error_field_required));
            emailAddressEditText.requestFocus();
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            emailAddressEditText.setError(getString(R.string.invalid_email_address));
            emailAddressEditText.requestFocus();
            return;
        }

        // Check for a matching email address repetition.
        if (StringUtils.isBlank(emailAddress2)) {
            emailAddressEditText2.setError(getString(R.string.error_field_required));
            emailAddressEditText2.requestFocus();
            return;
        } else if(!emailAddress2.equals(emailAddress)) {
            emailAddressEditText2.setError(getString(R.string.error_email_addresses_not_matching));
            emailAddressEditText2.requestFocus();
            return;
        }

        // Only the username is lower-cased, with Locale.ROOT so the result does not depend on the
        // device's language; the last argument is the device language code, such as "de".
        Register register = new Register(username.toLowerCase(Locale.ROOT), password, emailAddress, Locale.getDefault().getLanguage());

        // Posts the Register body to API_URL plus "/register-new" and parses the reply into
        // RegisterResult.
        new ApiRequestTask<Register, RegisterResult>(getActivity(), "POST", CoreConstants.API_URL + "/register-new", register, RegisterResult.class) {
            @Override
            public void onSuccess(RegisterResult result) {
                // Detached before the answer came, for example by back or a rotation.
                if (mListener == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that reached onSuccess can still carry a refusal, so each result
                        // value gets its own message.
                        if(result.getResult() == RegisterResult.Result.SUCCESS) {
                            // The fields are read again, so the listener gets the username as
                            // typed, not the lower-cased form sent in the request.
                            String username = usernameEditText.getText().toString();
                            String password = passwordEditText.getText().toString();
                            mListener.onRegistrationSuccessful(username, password, result.getAuthToken());
                        } else if(result.getResult() == RegisterResult.Result.FORBIDDEN) {
                            loginFailedReason.setText(getString(R.string.registration_currently_not_allowed));
                        } else if(result.getResult() == RegisterResult.Result.USERNAME_ALREADY_IN_USE) {
                            Toast.makeText(getActivity(), getString(R.string.username_already_in_use), Toast.LENGTH_SHORT).show();
                        } else if(result.getResult() == RegisterResult.Result.EMAIL_ADDRESS_ALREADY_IN_USE) {
                            Toast.makeText(getActivity(), getString(R.string.emailAddress_already_in_use), Toast.LENGTH_SHORT).show();
                        } else if(result.getResult() == RegisterResult.Result.ILLEGAL_USERNAME) {
                            Toast.makeText(getActivity(), getString(R.string.illegal_username), Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other result value is shown by its enum name.
                            loginFailedReason.setText(result.getResult().toString());
                        }
                        mListener.hideProgressBar();
                    }
                });
            }

            @Override
            public void onError(Response response, RegisterResult result, Exception e) {
                if (mListener == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // A missing result, or a result without a value, is reported as a
                       // connection failure; any other value is handled the same way as in
                       // onSuccess.
                       if(result != null) {
                           if(result.getResult() == RegisterResult.Result.FORBIDDEN) {
                               loginFailedReason.setText(getString(R.string.registration_currently_not_allowed));
                           } else if(result.getResult() == RegisterResult.Result.USERNAME_ALREADY_IN_USE) {
                               Toast.makeText(getActivity(), getString(R.string.username_already_in_use), Toast.LENGTH_SHORT).show();
                           } else if(result.getResult() == RegisterResult.Result.EMAIL_ADDRESS_ALREADY_IN_USE) {
                               Toast.makeText(getActivity(), getString(R.string.emailAddress_already_in_use), Toast.LENGTH_SHORT).show();
                           } else if(result.getResult() == RegisterResult.Result.ILLEGAL_USERNAME) {
                               Toast.makeText(getActivity(), getString(R.string.illegal_username), Toast.LENGTH_SHORT).show();
                           } else if(result.getResult() != null) {
                               loginFailedReason.setText(result.getResult().toString());
                           } else {
                               loginFailedReason.setText(getString(R.string.registration_failed_to_connect));
                           }
                       } else {
                           loginFailedReason.setText(getString(R.string.registration_failed_to_connect));
                       }
                       mListener.hideProgressBar();
                   }
                });
            }
        }.execute();

        // Shown after the task is started. Every branch of both callbacks hides it again, or onDetach
        // does.
        mListener.showProgressBar();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnRegistrationFragmentInteractionListener {
        void showProgressBar();
        void hideProgressBar();
        /**
         * Receives the username and password from the form and the token returned by the server.
         */
        void onRegistrationSuccessful(String username, String password, String authToken);
    }
}
