/*
 * Checks how PushNotificationService handles a new messaging token and incoming pushes, against
 * the server. Each test signs in, connects the websocket and registers a token. It then drops the
 * websocket, so a message or ping can reach the device only as a push. The newest push recorded
 * for the token is rebuilt into a RemoteMessage and handed to onMessageReceived. Results are read
 * from shared preferences, from the packets the server received, from the shadow
 * NotificationManager, and from the enqueued WebsocketWorker work, whose ids are compared before
 * and after each call to count wake-ups.
 */
package com.velronex.proxy.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.websocket.model.client.UpdateNotificationToken;
import com.velronex.proxy.common.websocket.model.server.Message;
import com.velronex.proxy.stub.ProxyServerStub;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushNotificationServiceTest extends AppTestBase {

    /**
     * Built through Robolectric's create() so the service is attached to the test application;
     * JUnit 4 makes a new test object for each method, so each test gets its own service.
     */
    private final PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();

    @Test
    public void aNewTokenIsStoredWithItsTimeAndSentEachTime() throws Exception {
        signIn("c2token");
        connect();
        // Taken before onNewToken, so a modification time written during the call is at least this
        // value.
        long before = System.currentTimeMillis();
        service.onNewToken("c2token-1");
        assertEquals("c2token-1", SharedPreferencesUtil.getString(app(), "notificationToken"));
        long changed = SharedPreferencesUtil.getLong(app(), "notificationToken_lastModification");
        assertTrue(changed >= before);

        // The pause makes a rewrite visible, since a second write within the same millisecond
        // would leave the stored time equal even if it had been rewritten.
        Thread.sleep(5);
        // Repeating the same token keeps the stored time unchanged, yet the wait below expects the
        // server to hold two UpdateNotificationToken packets carrying c2token-1, one per call.
        service.onNewToken("c2token-1");
        assertEquals(changed, SharedPreferencesUtil.getLong(app(), "notificationToken_lastModification"));
        waitUntil(() -> tokensSent("c2token", "c2token-1") == 2);
    }

    @Test
    public void aMessagePushNotifiesOnceAndWakesTheWorker() throws Exception {
        signIn("c2push");
        connect();
        service.onNewToken("c2push-token");
        server.privmsg("c2dora", "c2push", "hello");
        // Waits until the client has acknowledged as many packets as the server sent to the
        // account, so the first message is stored before the websocket goes down.
        waitUntil(() -> received("c2push", "ACK").size() == server.sent("c2push").size());
        goOffline();
        // With the websocket down, this second message can reach the device only as a push to
        // c2push-token.
        server.privmsg("c2dora", "c2push", "are you there?");
        RemoteMessage push = lastPush("c2push-token");

        // Snapshot of the enqueued worker ids, so only work enqueued by the next call is counted.
        Set<UUID> before = wakeUps();
        service.onMessageReceived(push);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        // The title counts two messages from c2dora, the one already stored and the pushed one,
        // and the second text line holds the pushed text.
        assertEquals("c2dora (2)", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("are you there?", notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[1].toString());
        assertEquals(1, newWakeUps(before));

        // Once the sync has stored the message and the chat was opened, the same push raises no
        // notification, but still wakes the worker.
        connect();
        // After reconnecting, the sync delivers and acknowledges the second message, so it is
        // stored before the same push is replayed.
        waitUntil(() -> received("c2push", "ACK").size() == server.sent("c2push").size());
        // Clears the chat's notification, using the chat id parsed from the push's channelMessage
        // JSON.
        NotificationService.getInstance().removeNotification(app(), new Gson().fromJson(push.getData().get("channelMessage"), Message.class).getChatId());
        before = wakeUps();
        service.onMessageReceived(push);
        assertTrue(notifications().isEmpty());
        assertEquals(1, newWakeUps(before));
    }

    @Test
    public void aPingWakesTheWorker() throws Exception {
        signIn("c2ping");
        connect();
        service.onNewToken("c2ping-token");
        // The token must have reached the server once before going offline, or there is no push
        // for lastPush to find.
        waitUntil(() -> tokensSent("c2ping", "c2ping-token") == 1);
        goOffline();
        server.ping();

        Set<UUID> before = wakeUps();
        service.onMessageReceived(lastPush("c2ping-token"));
        assertEquals(1, newWakeUps(before));
        assertTrue(notifications().isEmpty());
    }

    /**
     * Counts the UpdateNotificationToken packets from the user whose JSON holds the exact quoted
     * pair "token":"<token>"; because of the closing quote, a search for c2token does not also
     * match c2token-1.
     */
    private static int tokensSent(String username, String token) {
        int count = 0;
        for (String packet : received(username, UpdateNotificationToken.TYPE)) {
            count += packet.contains("\"token\":\"" + token + "\"") ? 1 : 0;
        }
        return count;
    }

    /**
     * Blocks until the status reads DISCONNECTED, so later server messages cannot arrive over the
     * websocket.
     */
    private static void goOffline() throws Exception {
        WebSocketClient.getInstance().disconnect();
        waitUntil(() -> WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.DISCONNECTED);
    }

    /** The newest push the stand-in sent to the token, as the device would receive it. */
    private static RemoteMessage lastPush(String token) {
        // A later match overwrites an earlier one, so the bundle ends as the last push for the
        // token in the server's order; if nothing matches, null is passed to the RemoteMessage
        // constructor.
        Bundle bundle = null;
        for (ProxyServerStub.Push push : server.pushes()) {
            if (push.token.equals(token)) {
                bundle = new Bundle();
                for (Map.Entry<String, String> entry : push.data.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        return new RemoteMessage(bundle);
    }

    /**
     * Collects the ids of ENQUEUED work tagged with the WebsocketWorker class name; get() blocks
     * on the future, and running or finished work is left out.
     */
    private Set<UUID> wakeUps() throws Exception {
        Set<UUID> ids = new HashSet<>();
        for (WorkInfo info : WorkManager.getInstance(app()).getWorkInfosByTag(ApiRequestWorker.WebsocketWorker.class.getName()).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                ids.add(info.getId());
            }
        }
        return ids;
    }

    /**
     * Counts enqueued ids that are absent from the snapshot: a snapshot of {a} and a current set
     * of {a, b} give 1, and work that left ENQUEUED in between is not counted.
     */
    private int newWakeUps(Set<UUID> before) throws Exception {
        Set<UUID> ids = wakeUps();
        ids.removeAll(before);
        return ids.size();
    }

    /**
     * Every notification posted to the test application's shadow NotificationManager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
