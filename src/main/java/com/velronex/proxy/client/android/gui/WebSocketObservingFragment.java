/*
 * Gives fragments empty versions of every WebSocketObserver callback, so a subclass overrides only
 * the ones it needs; nothing here registers it with a client.
 */
package com.velronex.proxy.client.android.gui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.client.android.websocket.WebSocketObserver;

public abstract class WebSocketObservingFragment extends Fragment implements WebSocketObserver {
    @Override
    public void onConnectionStatusChanged(WebSocketConnectionStatus connectionStatus) {
    }

    @Override
    public void onSyncStatusChanged(boolean syncInProgress) {

    }

    @Override
    public void showDialog(DialogFragment dialogFragment) {

    }

    @Override
    public void onNewQueryCreated(String id, String name) {

    }
}
