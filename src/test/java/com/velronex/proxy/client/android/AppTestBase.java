package com.velronex.proxy.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.Parser;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.UserStatus;
import com.velronex.proxy.common.rest.request.AccessTokenRequest;
import com.velronex.proxy.common.rest.response.AccessTokenResponse;
import com.velronex.proxy.common.websocket.model.client.CreateChannel;
import com.velronex.proxy.stub.ProxyServerStub;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;

/**
 * Runs the app under Robolectric against the server stand-in that TestApp starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final ProxyServerStub server = TestApp.server;

    protected App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected AppDatabase db() {
        return AppDatabase.getInstance(app());
    }

    /**
     * An ACTIVE account on the stand-in (password "secret", nick = username) whose token is stored
     * as a login stores it.
     */
    protected String signIn(String username) throws Exception {
        server.addAccount(username, "secret", username, UserStatus.ACTIVE);
        Request request = new Request.Builder().url(server.url() + "/auth/token")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        new Gson().toJson(new AccessTokenRequest(username, "secret"))))
                .build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        String token = new Gson().fromJson(body, AccessTokenResponse.class).getToken();
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, token);
        return token;
    }

    /** Connects the app's websocket and waits until the login's sync has reached the database. */
    protected void connect() throws Exception {
        WebSocketClient.getInstance().connect(app());
        waitUntil(() -> WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.ON_IRC
                && !WebSocketClient.getInstance().isSyncInProgress());
    }

    /**
     * Joins the connected account to a channel as /join does (CREATE_CHANNEL over the app's
     * websocket) and waits for its row; returns the channel's id.
     */
    protected String join(String name) throws Exception {
        CreateChannel create = new CreateChannel();
        create.setName(name);
        WebSocketClient.getInstance().send(create);
        waitUntil(() -> {
            ChannelEntity channel = AppDatabase.getInstance(app()).channelDao().findByName(name);
            return channel != null && channel.isJoined();
        });
        return AppDatabase.getInstance(app()).channelDao().findByName(name).getId();
    }

    /** The packets of one type that the stand-in received from an account, as JSON. */
    protected static List<String> received(String username, String type) {
        List<String> packets = new ArrayList<>();
        for (String packet : server.received(username)) {
            if (packet.contains("\"type\":\"" + type + "\"")) {
                packets.add(packet);
            }
        }
        return packets;
    }

    /** The row of the message list that shows the text, else null. */
    protected static View message(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), R.id.textView_message))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Checks the question of the latest dialog and confirms it. */
    protected static void confirm(String question) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background threads go on. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the API requests sent so far have been answered. */
    protected static void waitForRequests() throws Exception {
        // ApiRequestTask runs its requests one after another on this executor.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitUntil(() -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app's singletons outlive a test's application: each test starts without them. The
     * database stays open for the activities an earlier test left behind.
     */
    @After
    public void resetSingletons() throws Exception {
        WebSocketClient client = WebSocketClient.getInstance();
        Field socket = WebSocketClient.class.getDeclaredField("webSocket");
        socket.setAccessible(true);
        if (socket.get(client) != null) {
            // A packet still being parsed would bring back the singletons with this application.
            ((WebSocket) socket.get(client)).cancel();
            waitUntil(() -> client.getConnectionStatus() == WebSocketConnectionStatus.DISCONNECTED);
        }
        App.setUserStatus(null);
        App.setMyNick(null);
        App.displayedChatId = null;
        for (Class<?> type : new Class<?>[]{WebSocketClient.class, Parser.class, AppDatabase.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
