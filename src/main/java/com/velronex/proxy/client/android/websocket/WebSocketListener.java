/*
 * Receives OkHttp socket callbacks for WebSocketClient and turns them into status changes, a login
 * request and parsed messages. On open it marks the connection established, notifies observers and
 * sends a login with the stored access token, the newest local message date and the device
 * language. Text frames go to Parser with the client's Context. The closing, failure and closed
 * callbacks reset the sync flag or the status and cancel pending calls on the client's dispatcher.
 */
package com.velronex.proxy.client.android.websocket;

import android.util.Log;

import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.websocket.model.client.Login;

import java.util.Locale;

import okhttp3.Response;
import okhttp3.WebSocket;

public class WebSocketListener extends okhttp3.WebSocketListener {

    private static final String TAG = "websocket";

    private static final int NORMAL_CLOSURE_STATUS = 1000;

    private WebSocketClient websocketClient;

    public WebSocketListener(WebSocketClient websocketClient) {
        this.websocketClient = websocketClient;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d(TAG, "Connection established: " + response.message());
        // Must come before the login below, because send refuses to write while the status is
        // still CONNECTING.
        websocketClient.setConnectionStatus(WebSocketConnectionStatus.CONNECTION_ESTABLISHED);
        websocketClient.notifyConnectionStatusChanged();

        String accessToken = SharedPreferencesUtil.getString(websocketClient.getContext(), SharedPreferenceConstants.ACCESS_TOKEN);

        websocketClient.send(new Login(
                accessToken,
                "1.0.22-android",
                websocketClient.findNewestMessageDate(),
                Locale.getDefault().getLanguage()));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d(TAG, "Receiving : " + text);

        try {
            Parser parser = Parser.getInstance();
            // Any exception from parsing is printed and caught here, so it never propagates out of
            // this callback.
            parser.parse(text, websocketClient.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.d(TAG, "Closing websocket connection: " + code + " / " + reason);
        // Answers the peer's close with a normal closure; the status stays unchanged until
        // onClosed sets DISCONNECTED.
        webSocket.close(NORMAL_CLOSURE_STATUS, null);
        websocketClient.setSyncInProgress(false);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
        Log.d(TAG, "Error : " + throwable.getMessage());
        websocketClient.setConnectionStatus(WebSocketConnectionStatus.DISCONNECTED);
        // Cancels every queued and running call on the shared client's dispatcher, not only this
        // socket.
        websocketClient.getClient().dispatcher().cancelAll();
        websocketClient.setSyncInProgress(false);
        websocketClient.notifyConnectionStatusChanged();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Log.d(TAG, "Closed websocket connection: " + code + " / " + reason);
        websocketClient.setConnectionStatus(WebSocketConnectionStatus.DISCONNECTED);
        // Resetting to DISCONNECTED is what lets a later connect call open a new socket.
        websocketClient.getClient().dispatcher().cancelAll();
        websocketClient.notifyConnectionStatusChanged();
    }
}
