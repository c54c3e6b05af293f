/*
 * Screen for changing the user's nick, prefilled with the stored nick. A click runs NickValidator
 * and shows one message per kind of rejection. A valid nick is posted as a ChangeSettings to the
 * settings endpoint while the host's progress bar shows. Success tells the listener and stores the
 * nick the server returned. Any error shows one generic toast. The save button is enabled only
 * while the websocket client is LOGGED_IN or ON_IRC, and the host must implement the listener
 * interface and be a ProgressBarActivity.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.nickvalidator.IllegalNickException;
import com.velronex.proxy.common.nickvalidator.NickValidator;
import com.velronex.proxy.common.rest.ChangeSettings;

import okhttp3.Response;

public class ChangeNickFragment extends WebSocketObservingFragment {

    private OnChangeNickFragmentInteractionListener mListener;

    private EditText editText;
    private TextView errorsTextView;
    private Button saveButton;

    public ChangeNickFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_nick, container, false);
        editText = view.findViewById(R.id.change_nick_edit_text);
        errorsTextView = view.findViewById(R.id.change_nick_errors);

        // This value is read once, when the view is built. Unlike the email screen, a click does
        // not compare against it, so saving an unchanged nick still sends a request.
        final String currentNick = SharedPreferencesUtil.getString(getActivity(), SharedPreferenceConstants.NICK);
        editText.setText(currentNick);

        saveButton = view.findViewById(R.id.change_nick_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    // NickValidator throws IllegalNickException for a rejected nick. Each error
                    // kind maps to its own message, and any rejection returns before a request is
                    // made.
                    NickValidator.validateNick(editText.getText().toString());
                } catch (IllegalNickException ex) {
                    switch (ex.getError()) {
                        case TOO_LONG:
                            errorsTextView.setText(getString(R.string.nick_too_long_exception));
                            break;
                        case CANNOT_START_WITH_HYPHEN:
                            errorsTextView.setText(getString(R.string.nick_cannot_start_with_hyphen));
                            break;
                        case CANNOT_START_WITH_DIGIT:
                            errorsTextView.setText(getString(R.string.nick_cannot_start_with_digit));
                            break;
                        case NOT_ALLOWED:
                            // This message and the next take arguments: the typed nick and the
                            // characters the validator rejected, respectively.
                            errorsTextView.setText(getString(R.string.nick_not_allowed, editText.getText().toString()));
                            break;
                        case CONTAINS_ILLEGAL_CHARACTERS:
                            errorsTextView.setText(getString(R.string.nick_contains_illegal_characters, ex.getIllegalCharacters()));
                            break;
                        case NO_WHITESPACES:
                            errorsTextView.setText(getString(R.string.nick_cannot_contain_whitespaces));
                            break;
                    }
                    return;
                }

                // The activity is captured once so that the callbacks, which may run after the
                // fragment is detached, can still post to the UI thread.
                final ProgressBarActivity activity = (ProgressBarActivity) getActivity();

                ChangeSettings changeSettings = new ChangeSettings();
                changeSettings.setNick(editText.getText().toString());

                new ApiRequestTask<ChangeSettings, ChangeSettings>(activity, "POST", CoreConstants.API_URL + "/settings", changeSettings, ChangeSettings.class) {
                    @Override
                    public void onSuccess(final ChangeSettings response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Detached before the answer came, for example by back; the
                                // server's USER_CONFIGURATION stores the new nick.
                                if (mListener == null) {
                                    return;
                                }
                                // The listener is notified first, then the nick returned by the
                                // server is stored, and only then is the progress bar hidden.
                                mListener.onNickUpdateSuccessful();
                                SharedPreferencesUtil.insertString(ChangeNickFragment.this.getActivity(), SharedPreferenceConstants.NICK, response.getNick());
                                activity.hideProgressBar();
                            }
                        });
                    }

                    @Override
                    public void onError(final Response response, final ChangeSettings result, Exception ex) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every error, including one with a null response, shows this same
                                // toast.
                                Toast.makeText(activity, activity.getString(R.string.update_setting_failed), Toast.LENGTH_SHORT).show();
                                activity.hideProgressBar();
                            }
                        });
                    }
                }.execute();

                // Every outcome hides the progress bar again in its callback, or onDetach does.
                activity.showProgressBar();
            }
        });

        // This call must come after saveButton is assigned above, because the override below
        // toggles it. It sets the button for the connection status at the time the view is built.
        this.onConnectionStatusChanged(WebSocketClient.getInstance().getConnectionStatus());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the field so the prefilled nick can be edited at once.
        editText.requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener interface fails immediately with a
        // RuntimeException.
        if (context instanceof OnChangeNickFragmentInteractionListener) {
            mListener = (OnChangeNickFragmentInteractionListener) context;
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

    @Override
    public void onConnectionStatusChanged(final WebSocketConnectionStatus newStatus) {
        // Saving is allowed in the same two states that SendMessagesWorker needs for sending.
        // Every other status disables the button.
        if (newStatus == WebSocketConnectionStatus.LOGGED_IN || newStatus == WebSocketConnectionStatus.ON_IRC) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /**
     * The host activity implements this interface. onDetach reaches hideProgressBar through it.
     */
    public interface OnChangeNickFragmentInteractionListener {
        void onNickUpdateSuccessful();
        void showProgressBar();
        void hideProgressBar();
    }
}
