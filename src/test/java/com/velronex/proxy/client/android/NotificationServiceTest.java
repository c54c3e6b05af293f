package com.velronex.proxy.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.gui.chatoverview.ChatOverviewActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class NotificationServiceTest extends AppTestBase {

    @Test
    public void unreadMessagesBecomeOneNotificationPerChatUntilTheChatIsOpened() throws Exception {
        signIn("c1notes");
        connect();
        for (int i = 1; i <= 8; i++) {
            server.privmsg("c1anna", "c1notes", "line " + i);
        }
        server.privmsg("c1bert", "c1notes", "hi");
        // Titles read as "sender (count)": eight messages from c1anna and one from c1bert.
        waitUntil(() -> notification("c1anna (8)") != null && notification("c1bert (1)") != null);
        assertEquals(2, notifications().size());

        Notification anna = notification("c1anna (8)");
        // Eight messages with six shown as lines, so the big title adds "+2 more".
        assertEquals("c1anna (+2 more)", anna.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        CharSequence[] lines = anna.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(6, lines.length);
        assertEquals("line 1", lines[0].toString());
        assertEquals("line 6", lines[5].toString());

        // The notification opens the overview, which opens the query; the query screen removes it.
        Intent opened = shadowOf(anna.contentIntent).getSavedIntent();
        ChatOverviewActivity overview = Robolectric.buildActivity(ChatOverviewActivity.class, opened).setup().get();
        // The overview forwards at once to the query activity for that chat.
        Intent query = shadowOf(overview).getNextStartedActivity();
        assertEquals(QueryActivity.class.getName(), query.getComponent().getClassName());
        ActivityController<QueryActivity> screen = Robolectric.buildActivity(QueryActivity.class, query).setup();
        // Showing the query clears its notification, while c1bert's remains.
        waitUntil(() -> notification("c1anna (8)") == null);
        assertEquals(1, notifications().size());

        // No notification for the chat on screen.
        server.privmsg("c1anna", "c1notes", "still there?");
        // Waiting for the ACK ensures the message is stored before newest reads it.
        handled("c1notes");
        assertEquals("still there?", newest(query.getStringExtra("chat_id")));
        // Still one: the chat on screen got no notification.
        assertEquals(1, notifications().size());
        screen.pause();
    }

    @Test
    public void noNotificationWhenDisabledGloballyOrForTheChat() throws Exception {
        signIn("c1quiet");
        connect();
        // Global switch first: with it on, the message is handled but nothing is posted.
        SharedPreferencesUtil.insertBoolean(app(), "notificationsDisabled", true);
        server.privmsg("c1carl", "c1quiet", "one");
        handled("c1quiet");
        assertTrue(notifications().isEmpty());

        SharedPreferencesUtil.insertBoolean(app(), "notificationsDisabled", false);
        QueryEntity carl = AppDatabase.getInstance(app()).queryDao().findByName("c1carl", false);
        // Per-chat switch: notifications for all messages in this query are turned off.
        carl.setNotificationForAllMessagesEnabled(false);
        AppDatabase.getInstance(app()).queryDao().update(carl);
        server.privmsg("c1carl", "c1quiet", "two");
        handled("c1quiet");
        // The message is still stored even though no notification appears.
        assertEquals("two", newest(carl.getId()));
        assertTrue(notifications().isEmpty());

        // A chat without vibration notifying first leaves the vibrating channel as it should be.
        carl = AppDatabase.getInstance(app()).queryDao().findByName("c1carl", false);
        carl.setNotificationForAllMessagesEnabled(true);
        carl.setVibrationOnNotificationEnabled(false);
        AppDatabase.getInstance(app()).queryDao().update(carl);
        server.privmsg("c1carl", "c1quiet", "three");
        server.privmsg("c1dora", "c1quiet", "four");
        // One notification per chat, for c1carl and for c1dora.
        waitUntil(() -> notifications().size() == 2);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel vibrating = manager.getNotificationChannel(notification("c1dora (1)").getChannelId());
        // c1dora's channel keeps vibration on, with no custom pattern set.
        assertTrue(vibrating.shouldVibrate());
        assertNull(vibrating.getVibrationPattern());
    }

    /**
     * Every notification currently posted, as Robolectric's shadow manager records them.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The posted notification whose EXTRA_TITLE matches exactly, else null.
     */
    private Notification notification(String title) {
        for (Notification notification : notifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }

    /** Waits until the app has acknowledged every packet the stand-in sent it. */
    private static void handled(String username) throws Exception {
        waitUntil(() -> received(username, "ACK").size() == server.sent(username).size());
    }

    private String newest(String chatId) {
        // Reads the chat's messages with Long.MAX_VALUE and 0 as bounds and takes the first as the
        // newest; returns null when there are none.
        List<MessageEntity> messages = AppDatabase.getInstance(app()).messageDao().findByChatId(chatId, Long.MAX_VALUE, 0);
        return messages.isEmpty() ? null : messages.get(0).getData();
    }
}
