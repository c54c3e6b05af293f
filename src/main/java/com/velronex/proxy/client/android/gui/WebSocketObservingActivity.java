/*
 * Base activity that observes the WebSocketClient singleton from onStart to onStop. It shows the
 * connection status in the toolbar subtitle and the sync status in the inherited progress overlay.
 * A login failure sends the user back to StartActivity, and a pending email confirmation brings
 * EmailAddressConfirmationPendingActivity to the front. Observer callbacks post their view work
 * with runOnUiThread. Subclasses provide myToolbar; while it is null, subtitle updates are
 * skipped.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velronex.proxy.client.android.App;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.client.android.websocket.WebSocketObserver;
import com.velronex.proxy.common.UserStatus;

public class WebSocketObservingActivity extends ProgressBarActivity implements WebSocketObserver {
    /**
     * Set by subclasses; while it is null, the subtitle is left alone.
     */
    protected Toolbar myToolbar;

    private static final String WEBSOCKET_DIALOG_TAG = "websocket_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConnectionStatusChanged(final WebSocketConnectionStatus status) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(() -> {
            updateSubtitleAfterConnectionStatusChanged();
            if (status == WebSocketConnectionStatus.LOGIN_FAILED) {
                onLoginFailed();
            } else if (status == WebSocketConnectionStatus.DISCONNECTED &&
                    WebSocketClient.getInstance().isSyncInProgress()) {
                // A disconnect while a sync is still marked in progress hides the overlay that
                // onSyncStatusChanged showed.
                hideProgressBar();
            } else if(status == WebSocketConnectionStatus.EMAIL_CONFIRMATION) {
                Intent intent = new Intent(this, EmailAddressConfirmationPendingActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the confirmation screen forward
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSyncStatusChanged(final boolean syncInProgress) {
        runOnUiThread(() -> {
            if (syncInProgress) {
                showProgressBar();
            } else {
                hideProgressBar();
            }
        });
    }

    /**
     * Shows a dialog on the screen, replacing a previously shown one.
     */
    @Override
    public void showDialog(DialogFragment dialogFragment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Remove old dialog
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Removal and display share one transaction: show() adds the dialog to it and
                // commits it, so at most one dialog carries this tag.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment previousFragment = fragmentManager.findFragmentByTag(WEBSOCKET_DIALOG_TAG);
                if (previousFragment != null) {
                    fragmentTransaction.remove(previousFragment);
                }
                // With the transaction on the back stack, Back undoes it.
                fragmentTransaction.addToBackStack(null);

                // Show dialog
                dialogFragment.show(fragmentTransaction, WEBSOCKET_DIALOG_TAG);
            }
        });
    }

    /**
     * Not used by this activity.
     */
    @Override
    public void onNewQueryCreated(String id, String name) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Status changes while stopped do not reach this activity, so the subtitle is refreshed
        // and a login failure from that time is handled here.
        updateSubtitleAfterConnectionStatusChanged();
        WebSocketClient.getInstance().addObserver(this);
        if (WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.LOGIN_FAILED) {
            onLoginFailed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with addObserver in onStart, so a stopped activity gets no callbacks.
        WebSocketClient.getInstance().deleteObserver(this);
    }

    // Return to the start activity
    private void onLoginFailed() {
        // StartActivity then chooses between chat overview and login from the stored values.
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    protected void updateSubtitleAfterConnectionStatusChanged() {
        if (myToolbar == null) {
            return;
        }

        // Statuses without a case, such as LOGIN_FAILED, leave the previous subtitle in place.
        switch (WebSocketClient.getInstance().getConnectionStatus()) {
            case CONNECTING:
                myToolbar.setSubtitle(getString(R.string.toolbar_message_connecting));
                break;
            case CONNECTION_ESTABLISHED:
                myToolbar.setSubtitle(getString(R.string.toolbar_message_connection_established));
                break;
            case LOGGED_IN:
                myToolbar.setSubtitle(getString(R.string.toolbar_message_connection_logged_in));
                break;
            case EMAIL_CONFIRMATION:
                myToolbar.setSubtitle(getString(R.string.toolbar_message_email_address_not_confirmed));
                break;
            case ON_IRC:
                // The current nick is inserted into the formatted message.
                myToolbar.setSubtitle(getString(R.string.toolbar_message_on_irc, App.getMyNick()));
                break;
            case DISCONNECTED:
                myToolbar.setSubtitle(getString(R.string.toolbar_message_disconnected));
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the inherited flag each time the activity returns to the foreground.
        clicksDisabled = false;

        // Ensure that progress bar gets hidden/shown according to synchronization status
        if (progressBarHolder.getVisibility() == View.VISIBLE &&
                !WebSocketClient.getInstance().isSyncInProgress()) {
            hideProgressBar();
        } else if (progressBarHolder.getVisibility() != View.VISIBLE &&
                WebSocketClient.getInstance().isSyncInProgress()) {
            showProgressBar();
        }

        // Checks the app-wide user status too, so resuming any observing screen while confirmation
        // is pending brings up the confirmation screen.
        if(App.getUserStatus() == UserStatus.EMAIL_CONFIRMATION) {
            Intent intent = new Intent(this, EmailAddressConfirmationPendingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }
}
