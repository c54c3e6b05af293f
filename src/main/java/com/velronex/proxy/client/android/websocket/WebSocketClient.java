/*
 * Keeps one process-wide WebSocket connection built with OkHttp and tracks its status, login
 * failure reason and sync flag. connect opens the socket with a WebSocketListener that updates the
 * status and hands incoming text to the parser. send serialises any object to JSON with Gson and
 * refuses to write until the status is past CONNECTING. Registered observers learn of status, sync
 * and new-query events through the notify methods. The Context saved by connect is needed before
 * database lookups or token reads.
 */
package com.velronex.proxy.client.android.websocket;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.websocket.model.client.FetchMissingMessages;
import com.velronex.proxy.common.websocket.model.client.UpdateNotificationToken;
import com.velronex.proxy.common.websocket.model.server.LoginResult;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class WebSocketClient {

    /**
     * Created lazily by getInstance; the constructor is private, so no other instance can be made.
     */
    private static WebSocketClient instance;

    private WebSocket webSocket;

    private OkHttpClient client;

    private Context context;

    private WebSocketConnectionStatus connectionStatus;

    private WebSocketListener listener;

    /**
     * A copy-on-write list lets observers be added or removed while a notify loop runs; each loop
     * iterates over a snapshot.
     */
    private CopyOnWriteArrayList<WebSocketObserver> observers;

    private LoginResult.Result loginFailedReason;

    /**
     * Is a synchronisation in progress, i.e. the device is in the process of retrieving missing messages.
     */
    private boolean syncInProgress;

    public static synchronized WebSocketClient getInstance() {
        if (instance == null) {
            instance = new WebSocketClient();
            // The status must start as DISCONNECTED; left null, it would differ from DISCONNECTED
            // and connect would return at once.
            instance.observers = new CopyOnWriteArrayList<>();
            instance.setConnectionStatus(WebSocketConnectionStatus.DISCONNECTED);
        }
        return instance;
    }

    private WebSocketClient() {
        client = getUnsafeOkHttpClient();
    }

    public synchronized void connect(Context context) {
        // Any other status, including LOGGED_IN or LOGIN_FAILED, makes this a no-op, so a repeat
        // call under the lock opens no second socket.
        if (getConnectionStatus() != WebSocketConnectionStatus.DISCONNECTED) {
            return;
        }
        this.context = context;
        String url = CoreConstants.WEBSOCKET_URL;
        Request request = new Request.Builder()
                .url(url)
                .build();
        listener = new WebSocketListener(this);
        // Set first and held under the lock: on a fast connection onOpen's login may come before
        // newWebSocket returns.
        setConnectionStatus(WebSocketConnectionStatus.CONNECTING);
        webSocket = client.newWebSocket(request, listener);
    }

    public void disconnect() {
        // Requires a prior connect, since webSocket is null until then; 1000 is the WebSocket
        // normal closure code.
        webSocket.close(1000, "Closed");
    }

    public synchronized boolean send(Object object) {
        // Sending is allowed from CONNECTION_ESTABLISHED onward, which is why onOpen can send its
        // login right after setting that status.
        if (webSocket == null || connectionStatus == WebSocketConnectionStatus.DISCONNECTED || connectionStatus == WebSocketConnectionStatus.CONNECTING) {
            return false;
        }

        String json = new Gson().toJson(object);

        Log.d("websocket", "Sending: " + json);
        // Returns OkHttp's result, which is true only if the message was enqueued and false, for
        // example, when the socket is closing.
        return webSocket.send(json);
    }

    // Observer

    public void addObserver(WebSocketObserver observer) {
        observers.add(observer);
    }

    public void deleteObserver(WebSocketObserver observerToDelete) {
        observers.remove(observerToDelete);
    }

    public void notifyConnectionStatusChanged() {
        for (WebSocketObserver observer : observers) {
            observer.onConnectionStatusChanged(connectionStatus);
        }
    }

    public void notifySyncStatusChanged() {
        for (WebSocketObserver observer : observers) {
            observer.onSyncStatusChanged(syncInProgress);
        }
    }

    public void notifyNewQueryCreated(String nick, String timestamp) {
        for (WebSocketObserver observer : observers) {
            observer.onNewQueryCreated(nick, timestamp);
        }
    }

    protected void showDialog(DialogFragment dialogFragment) {
        for (WebSocketObserver observer : observers) {
            observer.showDialog(dialogFragment);
        }
    }

    /**
     * Find the newest message in the database.
     *
     * @return date of the newest message in the database in milliseconds (might be 0)
     */
    public long findNewestMessageDate() {
        // Uses the Context saved by connect or setContext.
        Date newestMessage = AppDatabase.getInstance(context).messageDao().findNewestMessageDate();

        if (newestMessage != null) {
            return newestMessage.getTime();
        } else {
            // 0 means no messages are stored yet; onOpen passes this value into the login.
            return 0;
        }
    }

    /**
     * Sends a "fetchMissingMessages" request with a maximum of 50 IDs at once.
     *
     * @param recipient         nickname or channel name
     * @param ids               IDs of the missing messages
     * @param newestMessageDate passed on with every request
     */
    public void fetchMissingMessages(String recipient, Long[] ids, Long newestMessageDate) {
        List<Long> list = Arrays.asList(ids);

        // send message for each sublist (a maximum of 50 elements)
        for (int offset = 0; offset < list.size(); offset += 50) {
            List<Long> sliceList = list.subList(offset, Math.min(offset + 50, list.size()));
            Long[] idsBatch = sliceList.toArray(new Long[sliceList.size()]);
            // Each batch is sent independently with the same recipient and date; send's boolean
            // result is not checked here.
            send(new FetchMissingMessages(recipient, idsBatch, newestMessageDate));
        }
    }

    public void updateNotificationToken() {
        String token = SharedPreferencesUtil.getString(context, SharedPreferenceConstants.NOTIFICATION_TOKEN);
        // Reads the token saved under NOTIFICATION_TOKEN; if none is stored, the request carries
        // null.
        WebSocketClient.getInstance().send(new UpdateNotificationToken(token));
    }

    // Getters and setters

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public WebSocketConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(WebSocketConnectionStatus connectionStatus) {
        // Only stores the value; observers hear of it only when notifyConnectionStatusChanged is
        // called afterwards.
        this.connectionStatus = connectionStatus;
    }

    public LoginResult.Result getLoginFailedReason() {
        return loginFailedReason;
    }

    public void setLoginFailedReason(LoginResult.Result loginFailedReason) {
        this.loginFailedReason = loginFailedReason;
    }

    public OkHttpClient getClient() {
        return client;
    }

    private OkHttpClient getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    public boolean isSyncInProgress() {
        return syncInProgress;
    }

    public void setSyncInProgress(boolean syncInProgress) {
        // Only stores the flag; notifySyncStatusChanged must be called to report it.
        this.syncInProgress = syncInProgress;
    }


}
