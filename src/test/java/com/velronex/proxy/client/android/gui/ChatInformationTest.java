/*
 * Drives ChatInformationActivity for a channel and for a query chat, opened the way a chat screen
 * opens it from a tap on its toolbar. The channel test toggles both notification switches and
 * waits for the stored ChannelEntity to follow. It then puts in an access token the server does
 * not accept, so the next toggle fails, shows a toast and leaves the switch and the database as
 * they were. Last, it copies the topic with a long press. The query test checks that the same
 * switch writes to the QueryEntity and leaves that chat's vibration setting alone.
 */
package com.velronex.proxy.client.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChatInformationTest extends AppTestBase {

    @Test
    public void channelSwitchesFollowTheServerRevertOnErrorAndTheTopicIsCopied() throws Exception {
        String token = signIn("f23info");
        connect();
        join("#f23info");
        // Sets the topic with a raw IRC command over the websocket; the wait below holds until the
        // topic has come back into the local channel row.
        WebSocketClient.getInstance().send(new RawIRCCommand("TOPIC #f23info :All about f23"));
        waitUntil(() -> "All about f23".equals(channel().getTopic()));
        ChatInformationActivity activity = openInformation(ChannelActivity.class, channel().getId(), "#f23info");

        Switch notify = activity.findViewById(R.id.notification_for_all_messages);
        Switch vibrate = activity.findViewById(R.id.vibrate_on_notification);
        // A channel starts with notification for all messages off and vibration on.
        assertFalse(notify.isChecked());
        assertTrue(vibrate.isChecked());
        notify.performClick();
        waitUntil(() -> channel().isNotificationForAllMessagesEnabled());
        vibrate.performClick();
        waitUntil(() -> !channel().isVibrationOnNotificationEnabled());

        // A token the server refuses, so the settings request for the next toggle fails.
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, "f23-stale");
        notify.performClick();
        waitUntil(() -> "Could not change the setting.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the switch is back on, matching the database value, which stayed
        // enabled.
        assertTrue(notify.isChecked());
        assertTrue(channel().isNotificationForAllMessagesEnabled());
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, token);

        // The long press copies the topic text to the clipboard and confirms it with a toast.
        activity.findViewById(R.id.topic).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("All about f23", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void querySwitchGoesToTheQuerySettings() throws Exception {
        signIn("f23query");
        connect();
        // A private message from another nick creates the query chat locally; the wait holds until
        // its row exists.
        server.privmsg("f23Pal", "f23query", "hi");
        waitUntil(() -> query() != null);
        ChatInformationActivity activity = openInformation(QueryActivity.class, query().getId(), "f23Pal");

        Switch notify = activity.findViewById(R.id.notification_for_all_messages);
        // Unlike a channel, a query starts with notification for all messages on.
        assertTrue(notify.isChecked());
        notify.performClick();
        waitUntil(() -> !query().isNotificationForAllMessagesEnabled());
        // Vibration stays on, so the click changed only the one setting.
        assertTrue(query().isVibrationOnNotificationEnabled());
    }

    /**
     * Reads the row afresh on each call, so every wait condition sees the latest stored values.
     */
    private ChannelEntity channel() {
        return AppDatabase.getInstance(app()).channelDao().findByName("#f23info");
    }

    private QueryEntity query() {
        return AppDatabase.getInstance(app()).queryDao().findByName("f23Pal", false);
    }

    /** Opens the chat as the overview does, then its information from a tap on the toolbar. */
    private ChatInformationActivity openInformation(Class<? extends Activity> chatActivity, String chatId, String name) {
        Intent intent = new Intent(app(), chatActivity).putExtra("chat_id", chatId).putExtra("chat_name", name);
        Activity chat = Robolectric.buildActivity(chatActivity, intent).setup().get();
        chat.findViewById(R.id.my_toolbar).performClick();
        // The toolbar tap only records the started intent in the shadow. The information screen is
        // then built from that same intent, so it receives the chat's extras.
        Intent information = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatInformationActivity.class.getName(), information.getComponent().getClassName());
        return Robolectric.buildActivity(ChatInformationActivity.class, information).setup().get();
    }
}
