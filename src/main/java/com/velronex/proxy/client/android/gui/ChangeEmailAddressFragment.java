/*
 * Screen for changing the account's email address, prefilled with the stored address. A click
 * validates the entry and posts a ChangeSettings holding only the address to the settings
 * endpoint. It shows the host's progress bar until a callback or onDetach hides it. On success the
 * host listener is told and the address the server returned is stored. On failure a toast tells a
 * taken address (HTTP 409) apart from other errors. The host must implement the listener interface
 * and be a ProgressBarActivity.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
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
import com.velronex.proxy.common.rest.ChangeSettings;

import okhttp3.Response;

public class ChangeEmailAddressFragment extends WebSocketObservingFragment {

    private OnChangeEmailAddressFragmentInteractionListener mListener;

    private EditText editText;
    private TextView errorsTextView;
    private Button saveButton;

    public ChangeEmailAddressFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_email_address, container, false);
        editText = view.findViewById(R.id.change_emailAddress_edit_text);
        errorsTextView = view.findViewById(R.id.change_emailAddress_errors);

        // This value fills the field once per view. Clicks compare against the address stored when
        // they come.
        final String currentEmailAddress = SharedPreferencesUtil.getString(getActivity(), SharedPreferenceConstants.EMAIL_ADDRESS);
        editText.setText(currentEmailAddress);

        saveButton = view.findViewById(R.id.change_emailAddress_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run cheapest first. An empty field is ignored silently, a malformed
                // address shows an error, and an address equal to the stored one sends nothing.
                if (editText.getText().toString().isEmpty()) {
                    return;
                }

                if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
                    errorsTextView.setText(getString(R.string.invalid_email_address));
                    return;
                }

                if (SharedPreferencesUtil.getString(getActivity(), SharedPreferenceConstants.EMAIL_ADDRESS).equals(editText.getText().toString())) {
                    return;
                }

                // The activity is captured once so that the callbacks, which may run after the
                // fragment has left it, still have an activity to post to the UI thread with.
                final ProgressBarActivity activity = (ProgressBarActivity) getActivity();

                ChangeSettings changeSettings = new ChangeSettings();
                changeSettings.setEmailAddress(editText.getText().toString());

                // ApiRequestTask hands onSuccess the decoded ChangeSettings reply. It hands
                // onError the raw response, which may be null, together with any exception.
                new ApiRequestTask<ChangeSettings, ChangeSettings>(activity, "POST", CoreConstants.API_URL + "/settings", changeSettings, ChangeSettings.class) {
                    @Override
                    public void onSuccess(final ChangeSettings response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Detached before the answer came, for example by back; the
                                // server's USER_CONFIGURATION stores the new address.
                                if (mListener == null) {
                                    return;
                                }
                                // The listener gets the typed text, while the preference gets the
                                // address the server sent back. Both happen before the progress
                                // bar is hidden.
                                mListener.onEmailAddressUpdateSuccessful(editText.getText().toString());
                                SharedPreferencesUtil.insertString(ChangeEmailAddressFragment.this.getActivity(), SharedPreferenceConstants.EMAIL_ADDRESS, response.getEmailAddress());
                                activity.hideProgressBar();
                            }
                        });
                    }

                    @Override
                    public void onError(final Response response, final ChangeSettings result, Exception ex) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null response, as when no reply arrived, falls through to the
                                // generic failure message.
                                if (response != null && response.code() == 409) {
                                    Toast.makeText(activity, activity.getString(R.string.emailAddress_already_in_use), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.update_setting_failed), Toast.LENGTH_SHORT).show();
                                }
                                activity.hideProgressBar();
                            }
                        });
                    }
                }.execute();

                // Every outcome hides the progress bar again in its callback, or onDetach does.
                activity.showProgressBar();
            }
        });

        // This feeds the current connection status to onConnectionStatusChanged now that the views
        // exist.
        this.onConnectionStatusChanged(WebSocketClient.getInstance().getConnectionStatus());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the field so the prefilled address can be edited at once.
        editText.requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener interface fails immediately with a
        // RuntimeException.
        if (context instanceof OnChangeEmailAddressFragmentInteractionListener) {
            mListener = (OnChangeEmailAddressFragmentInteractionListener) context;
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
     * The host activity implements this interface. onDetach reaches hideProgressBar through it.
     */
    public interface OnChangeEmailAddressFragmentInteractionListener {
        void onEmailAddressUpdateSuccessful(String emailAddress);
        void showProgressBar();
        void hideProgressBar();
    }
}
