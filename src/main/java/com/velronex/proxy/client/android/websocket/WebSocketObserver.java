/*
 * Declares the callbacks WebSocketClient delivers to each registered observer: connection status,
 * sync state, new queries and dialogs to show.
 */
package com.velronex.proxy.client.android.websocket;

import androidx.fragment.app.DialogFragment;

public interface WebSocketObserver {

    void onConnectionStatusChanged(WebSocketConnectionStatus newStatus);

    void onSyncStatusChanged(boolean syncInProgress);

    void onNewQueryCreated(String nick, String timestamp);

    void showDialog(DialogFragment dialogFragment);
}
