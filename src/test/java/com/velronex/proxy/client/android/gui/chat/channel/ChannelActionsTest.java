/*
 * Tests of the channel screen's actions, driven through Robolectric against the server from
 * AppTestBase. openChannel signs in, joins a new channel over the app's websocket, has IRC nicks
 * speak in it and opens ChannelActivity. The helpers click, press and clickItem act on views and
 * the latest dialog, and each runs the main looper afterwards so that posted work is done before
 * the next assertion. The tests cover the grouped user list in the right drawer, the per-nick
 * dialog on users and messages (mention, whois, private message, copy), selecting several messages
 * and copying them, the whois reply dialog, and leaving and deleting with a confirmation and a
 * toast on failure.
 */
package com.velronex.proxy.client.android.gui.chat.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageType;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.RawIRCCommand;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ChannelActionsTest extends AppTestBase {

    @Test
    public void userListGroupsOpsVoicesAndUsersAndOffersItsActions() throws Exception {
        ChannelActivity activity = openChannel("f18list", "#f18list", "f18Voiced", "f18Plain");
        String chatId = db().channelDao().findByName("#f18list").getId();
        // The account created the channel, so it is op and may give voice.
        WebSocketClient.getInstance().send(new RawIRCCommand("MODE #f18list +v f18Voiced"));
        // The voice change must reach the local database before the user list is opened.
        waitUntil(() -> db().chanUserDao().findByChannelAndNick(chatId, "f18Voiced").isVoice());

        // Calls the menu handler directly with a RoboMenuItem of that id, without a real menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_userlist));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        RecyclerView list = activity.findViewById(R.id.userlist_recycler_view);
        // Indices of these rows are used below: 0 Operators, 1 the account f18list, 2 Voiced, 3
        // f18Voiced, 4 Users, 5 f18Plain.
        waitUntil(() -> rows(list).equals(Arrays.asList("Operators", "f18list", "Voiced", "f18Voiced", "Users", "f18Plain")));
        // The drawer is only reported open once its slide has been played.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        // A headline opens nothing; a user opens mention, whois and private message.
        click(list.getChildAt(0));
        assertNull(ShadowDialog.getLatestDialog());
        click(list.getChildAt(5));
        // Dialog entry 0 mentions the nick, which puts "nick: " into the input field and closes
        // the drawer.
        clickItem("f18Plain", 0);
        assertEquals("f18Plain: ", ((EditText) activity.findViewById(R.id.fieldCommentText)).getText().toString());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        click(list.getChildAt(5));
        // Entry 2 opens a private chat. For a plain IRC nick, chat_internal is false.
        clickItem("f18Plain", 2);
        Intent query = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("f18Plain", query.getStringExtra("chat_name"));
        assertFalse(query.getBooleanExtra("chat_internal", true));

        // An account on the channel is messaged by its username, as an internal query.
        click(list.getChildAt(1));
        clickItem("f18list", 2);
        query = shadowOf(activity).getNextStartedActivity();
        assertEquals("f18list", query.getStringExtra("chat_name"));
        assertTrue(query.getBooleanExtra("chat_internal", false));

        click(list.getChildAt(5));
        // Entry 1 asks for a whois. The raw command sent names the nick twice.
        clickItem("f18Plain", 1);
        waitUntil(() -> received("f18list", RawIRCCommand.TYPE).toString().contains("WHOIS f18Plain f18Plain"));
    }

    @Test
    public void messageActionsMentionQueryAndCopyOneOrSeveralMessages() throws Exception {
        ChannelActivity activity = openChannel("f19msg", "#f19msg", "f19Talker");
        RecyclerView messages = activity.findViewById(R.id.main_recycler_view);
        waitUntil(() -> message(messages, "hello from f19Talker") != null);

        // A message's dialog has the same entries as a user's, plus copy as entry 3.
        click(message(messages, "hello from f19Talker"));
        clickItem("f19Talker", 0);
        assertEquals("f19Talker: ", ((EditText) activity.findViewById(R.id.fieldCommentText)).getText().toString());

        click(message(messages, "hello from f19Talker"));
        clickItem("f19Talker", 2);
        Intent query = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("f19Talker", query.getStringExtra("chat_name"));
        assertFalse(query.getBooleanExtra("chat_internal", true));

        click(message(messages, "hello from f19Talker"));
        clickItem("f19Talker", 3);
        // A copied line is "(HH:MM) nick: text", with the time as two pairs of digits.
        assertTrue(clipboard().matches("\\(\\d\\d:\\d\\d\\) f19Talker: hello from f19Talker"));
        assertEquals("Copied to the clipboard.", ShadowToast.getTextOfLatestToast());

        // A stored line without a type is shown and tapped as a chat line.
        MessageEntity untyped = new MessageEntity(MessageType.PRIVMSG, "f19-untyped", db().channelDao().findByName("#f19msg").getId(), 100, "f19Old", false, "an old line", new Date());
        // The message is built with a type and then has it cleared, to store a row whose type is
        // null.
        untyped.setType(null);
        db().messageDao().insert(untyped);
        waitUntil(() -> message(messages, "an old line") != null);
        assertEquals("f19Old", text(message(messages, "an old line"), R.id.their_message_sender));
        click(message(messages, "an old line"));
        clickItem("f19Old", 3);
        assertTrue(clipboard().matches("\\(\\d\\d:\\d\\d\\) f19Old: an old line"));

        // A held press selects; a tap then adds to the selection; copying ends the action mode.
        press(message(messages, "hello from f19Talker"));
        assertNotNull(activity.actionMode);
        assertEquals("1", activity.actionMode.getTitle().toString());
        // In action mode a tap adds the row to the selection instead of opening the dialog, and a
        // join line can be selected too.
        click(message(messages, "f19Talker joined"));
        click(message(messages, "an old line"));
        assertEquals("3", activity.actionMode.getTitle().toString());
        assertTrue(message(messages, "f19Talker joined").getBackground().getCurrent() instanceof ColorDrawable);
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.channel_action_mode_copy_message));
        // Each selected line ends with a newline. They come in list order, not in the order they
        // were selected: the pressed message is second.
        assertTrue(clipboard().matches("\\(\\d\\d:\\d\\d\\) f19Talker joined\n\\(\\d\\d:\\d\\d\\) f19Talker: hello from f19Talker\n\\(\\d\\d:\\d\\d\\) f19Old: an old line\n"));
        // Copying ends the action mode and clears the activity's reference to it.
        assertNull(activity.actionMode);
    }

    @Test
    public void whoisShowsTheReplyOrNoSuchNick() throws Exception {
        ChannelActivity activity = openChannel("f20who", "#f20who", "f20Nick");
        RecyclerView messages = activity.findViewById(R.id.main_recycler_view);
        waitUntil(() -> message(messages, "hello from f20Nick") != null);

        click(message(messages, "hello from f20Nick"));
        clickItem("f20Nick", 1);
        View reply = whoisReply(activity);
        assertEquals("f20Nick", text(reply, R.id.whois_reply_nick_host));
        assertEquals("f20nick@localhost", text(reply, R.id.whois_reply_username_host));
        assertEquals("#f20who", text(reply, R.id.whois_reply_channels));
        assertEquals("irc.localhost (IRC network of the proxy server stand-in)", text(reply, R.id.whois_reply_server));
        assertEquals(View.GONE, reply.findViewById(R.id.whois_reply_no_such_nick).getVisibility());
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("websocket_dialog")).dismiss();

        // Once the nick has quit IRC, the whois finds no such user.
        server.quit("f20Nick", "bye");
        click(message(messages, "hello from f20Nick"));
        clickItem("f20Nick", 1);
        waitUntil(() -> whoisReply(activity) != null && whoisReply(activity).findViewById(R.id.whois_reply_no_such_nick).getVisibility() == View.VISIBLE);
        assertEquals("There is no user named f20Nick on IRC.", text(whoisReply(activity), R.id.whois_reply_no_such_nick));
        assertEquals(View.GONE, whoisReply(activity).findViewById(R.id.whois_reply_nick_host).getVisibility());
    }

    @Test
    public void leaveAndDeleteAskFirstAndSayWhenTheyFail() throws Exception {
        // The valid token is kept so it can be put back later.
        String token = signIn("f21part");
        // null skips signing in, since the account is already signed in.
        ChannelActivity activity = openChannel(null, "#f21part");
        String chatId = db().channelDao().findByName("#f21part").getId();

        // A token the server does not know makes both leave and delete fail, each with its own
        // toast.
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, "f21-stale");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_leave));
        confirm("Do you really want to leave #f21part?");
        waitUntil(() -> "Could not leave #f21part.".equals(ShadowToast.getTextOfLatestToast()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_delete));
        confirm("Do you really want to delete #f21part and its messages?");
        waitUntil(() -> "Could not delete #f21part.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed actions left the channel joined and the screen open.
        assertTrue(db().channelDao().findById(chatId).isJoined());
        assertFalse(activity.isFinishing());

        // With the real token back, the same two actions succeed.
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, token);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_leave));
        confirm("Do you really want to leave #f21part?");
        waitUntil(() -> "Leaving #f21part.".equals(ShadowToast.getTextOfLatestToast()));
        // After leaving, the screen shows the button to join the channel again.
        waitUntil(() -> activity.findViewById(R.id.buttonJoinChannel).getVisibility() == View.VISIBLE);
        assertFalse(db().channelDao().findById(chatId).isJoined());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_delete));
        confirm("Do you really want to delete #f21part and its messages?");
        waitUntil(() -> "Deleted #f21part.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(db().channelDao().findById(chatId));
        // A successful delete removes the channel row and closes the screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Signs in (unless user is null), joins a new channel through the app's websocket (so the
     * account is its op), lets IRC users speak in it and opens it as the overview does.
     */
    private ChannelActivity openChannel(String user, String channel, String... ircNicks) throws Exception {
        if (user != null) {
            signIn(user);
        }
        connect();
        // join returns the chat id of the new channel.
        String chatId = join(channel);
        for (String nick : ircNicks) {
            // Each line must be stored as the channel's last message before the next nick speaks,
            // so the lines are stored in order.
            server.say(nick, channel, "hello from " + nick);
            waitUntil(() -> db().channelDao().findById(chatId).getLastMessage() != null
                    && ("hello from " + nick).equals(db().channelDao().findById(chatId).getLastMessage().getData()));
        }
        Intent intent = new Intent(app(), ChannelActivity.class).putExtra("chat_id", chatId).putExtra("chat_name", channel);
        // Opened with the same two extras used elsewhere to open a chat.
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
    }

    /** Robolectric draws no frames: the drawer's slide is played as drawing would play it. */
    private static void settle(DrawerLayout drawer) {
        // 20 steps of 50 ms give the drawer one second of main-looper time. computeScroll advances
        // its slide at each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only the rows laid out as children of the RecyclerView are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.textView_message));
        }
        return rows;
    }

    private static void click(View row) {
        row.performClick();
        // Runs posted work, such as showing a dialog, before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a finger on the row past the long-press time, then lifts it. */
    private static void press(View row) {
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Waits the tap timeout plus the long-press timeout, so the long-press callback fires
        // before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the action dialog titled with the nick. */
    private static void clickItem(String title, int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's title must be the expected nick, so the wrong dialog fails here instead of
        // being clicked.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The view of the whois reply dialog the websocket showed, once there. */
    private static View whoisReply(ChannelActivity activity) throws Exception {
        // The fragment's view is created after the fragment itself, so the wait asks for both.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("websocket_dialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("websocket_dialog").getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("websocket_dialog").getView();
    }
}
