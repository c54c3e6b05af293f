/*
 * Asks for the account password and POSTs it to the deleteAccount endpoint. On success it clears
 * the local database and all shared preferences, then starts StartActivity in a new, cleared task.
 * The host activity is held from onAttach until onDetach, and both request callbacks drop their
 * result once it is gone. The confirm button is enabled only while the connection status is
 * LOGGED_IN or ON_IRC.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.rest.request.DeleteAccount;

import okhttp3.Response;

public class DeleteAccountFragment extends WebSocketObservingFragment {

    /**
     * Non-null only between onAttach and onDetach; the callbacks test it for null, because the
     * answer may arrive after the fragment is detached.
     */
    private GeneralSettingsActivity activity;
    private EditText editText;
    private TextView errorsTextView;
    private Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_account, container, false);

        editText = view.findViewById(R.id.delete_account_password_edit_text);

        errorsTextView = view.findViewById(R.id.delete_account_errors);

        confirmButton = view.findViewById(R.id.delete_account_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password field sends nothing and shows no overlay.
                if(editText.getText().toString().isEmpty()) {
                    return;
                }

                // The request body carries the typed password; no response body is expected, hence
                // Void.
                new ApiRequestTask<DeleteAccount, Void>(activity, "POST",
                        CoreConstants.API_URL + "/deleteAccount",
                        new DeleteAccount(editText.getText().toString()), DeleteAccount.class) {
                    @Override
                    public void onSuccess(Void result) {
                        // Detached before the answer came, for example by back.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), getString(R.string.account_deleted_successful), Toast.LENGTH_SHORT).show();

                                // Local data and preferences are wiped before StartActivity is
                                // launched, so the new start screen sees no stored account.
                                AppDatabase.getInstance(getContext()).clear();

                                SharedPreferencesUtil.removeAll(getActivity());

                                activity.hideProgressBar();

                                Intent intent = new Intent(getActivity(), StartActivity.class);

                                // CLEAR_TASK with NEW_TASK removes the settings screens from the
                                // task, so back cannot return to them.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(final Response response, Void result, Exception exception) {
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any response that arrives counts as a wrong password; only a
                                // missing response, such as a network failure, gives the
                                // connection-error message.
                                if(response != null) {
                                    Toast.makeText(getActivity(), getString(R.string.account_delete_failed_wrong_password), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.account_delete_failed_connection_error), Toast.LENGTH_SHORT).show();
                                }

                                activity.hideProgressBar();
                            }
                        });
                    }

                }.execute();

                // Shown after execute; both callbacks hide it, and onDetach hides it too if the
                // answer is dropped.
                activity.showProgressBar();
            }
        });

        // Sets the button's initial enabled state from the current status, since the observer
        // callback only reports later changes.
        onConnectionStatusChanged(WebSocketClient.getInstance().getConnectionStatus());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText.requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast means this fragment can only be attached to a GeneralSettingsActivity; any
        // other host throws ClassCastException.
        this.activity = (GeneralSettingsActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The answer to a request still running is then dropped, so its overlay goes now.
        this.activity.hideProgressBar();
        this.activity = null;
    }

    @Override
    public void onConnectionStatusChanged(WebSocketConnectionStatus connectionStatus) {
        // Example: LOGGED_IN or ON_IRC enables the button; any other status disables it, so the
        // request can't be sent without a connection.
        if(connectionStatus == WebSocketConnectionStatus.LOGGED_IN || connectionStatus == WebSocketConnectionStatus.ON_IRC) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }
}
