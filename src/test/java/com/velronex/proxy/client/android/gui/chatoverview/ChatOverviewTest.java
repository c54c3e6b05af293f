/*
 * Tests of the chat overview, which shows channels and queries on two tabs of a ViewPager. The
 * tests seed the account through REST calls (api, join) and the server's say and privmsg, then
 * build ChatOverviewActivity with Robolectric. They inspect rows through list, which lays out a
 * tab's RecyclerView so its view holders exist, and through row. Covered are sorting, unread
 * counts in tab titles, bold titles, opening chats, and the tab remembered across screens and
 * rotation. Also covered are the toolbar menu, the long-press action mode, and notification extras
 * that either open a stored chat or report an unknown id.
 */
package com.velronex.proxy.client.android.gui.chatoverview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.GeneralSettingsActivity;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ChatOverviewTest extends AppTestBase {

    /** A REST call of the account on the stand-in, as another device of the user would make it. */
    private static String api(String token, String method, String path, String json) throws Exception {
        // A null json sends no body, which OkHttp requires for GET; other methods carry the JSON
        // as their body. The response body is read in full as a string.
        Request request = new Request.Builder().url(server.url() + "/api" + path)
                .header("Authorization", "Bearer " + token)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Joins the account to a channel (on IRC a moment later, as the channel list shows) and returns its id. */
    private static String join(String token, String name) throws Exception {
        // The greedy .* makes the pattern keep the last "id" value in the response; if nothing
        // matches, replaceAll returns the whole text.
        String id = api(token, "POST", "/channel", "{\"name\":\"" + name + "\"}").replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        // The search asks for every row (length -1) whose name matches, so recordsFiltered reads 1
        // once the channel is listed.
        String search = "{\"draw\":1,\"columns\":[{\"data\":\"name\",\"searchable\":true}],\"search\":{\"value\":\"" + name + "\"},\"start\":0,\"length\":-1}";
        Request request = new Request.Builder().url(server.clisUrl())
                .post(RequestBody.create(MediaType.parse("application/json"), search)).build();
        // The same Request object is sent on each poll, which OkHttp allows because requests are
        // immutable.
        waitUntil(() -> new OkHttpClient().newCall(request).execute().body().string().contains("\"recordsFiltered\":1"));
        return id;
    }

    private static RecyclerView list(ChatOverviewActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.main_activity_view_pager);
        // getItem(tab) returns that tab's fragment, whose mRecycler is read directly.
        RecyclerView list = ((ChatOverviewFragment) ((ChatOverviewPagerAdapter) pager.getAdapter()).getItem(tab)).mRecycler;
        // Measuring and laying out at 1080×1920 with EXACTLY specs makes the list bind holders for
        // the rows that fit; without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static ChatViewHolder row(RecyclerView list, int position) {
        // Returns null when that position has no laid-out holder.
        return (ChatViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void overviewShowsSortedChatsWithUnreadCountsAndOpensThem() throws Exception {
        String token = signIn("d1over");
        String quiet = join(token, "#d1quiet");
        String loud = join(token, "#d1loud");
        join(token, "#d1empty");
        // Only #d1loud gets notifications for every message, so only its new line counts as
        // unread: the tab reads "Channels (1)" and only its title is bold.
        api(token, "POST", "/channel/" + loud + "/settings", "{\"notificationForAllMessagesEnabled\":true}");
        server.say("d1Alice", "#d1loud", "hello");
        // The expected timestamp is taken right after the line is sent, and the 20 ms pause puts
        // the next line later.
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        Thread.sleep(20);
        server.say("d1Carol", "#d1quiet", "later");
        server.privmsg("d1Bob", "d1over", "hi there");

        ChatOverviewActivity activity = Robolectric.buildActivity(ChatOverviewActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_activity_tabs);
        waitUntil(() -> list(activity, 0).getAdapter().getItemCount() == 3
                && "Queries (1)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        assertEquals("Channels (1)", tabs.getTabAt(0).getText());

        RecyclerView channels = list(activity, 0);
        // Rows follow the alphabetical order of their names, not recency: #d1quiet has the newest
        // line but comes last, and #d1empty, with no message, comes first with an empty preview.
        assertEquals("#d1empty", row(channels, 0).getTitleView().getText().toString());
        assertEquals("", row(channels, 0).getSecondary().getText().toString());
        assertEquals("#d1loud", row(channels, 1).getTitleView().getText().toString());
        assertEquals("d1Alice: hello", row(channels, 1).getSecondary().getText().toString());
        assertEquals(time, row(channels, 1).getTimestamp().getText().toString());
        assertEquals(Typeface.BOLD, row(channels, 1).getTitleView().getTypeface().getStyle());
        assertEquals("#d1quiet", row(channels, 2).getTitleView().getText().toString());
        Typeface plain = row(channels, 2).getTitleView().getTypeface();
        // A plain row may have no typeface set at all, so null also passes.
        assertTrue(plain == null || !plain.isBold());

        // The click opens ChannelActivity with the id and the stored name as chat_id and
        // chat_name.
        row(channels, 2).messageContainer.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(quiet, opened.getStringExtra("chat_id"));
        assertEquals("#d1quiet", opened.getStringExtra("chat_name"));

        // The queries tab is remembered for the next overview.
        tabs.getTabAt(1).select();
        ActivityController<ChatOverviewActivity> nextScreen = Robolectric.buildActivity(ChatOverviewActivity.class).setup();
        ChatOverviewActivity next = nextScreen.get();
        assertEquals(1, ((ViewPager) next.findViewById(R.id.main_activity_view_pager)).getCurrentItem());
        waitUntil(() -> list(next, 1).getAdapter().getItemCount() == 1);
        ChatViewHolder query = row(list(next, 1), 0);
        assertEquals("d1Bob: hi there", query.getSecondary().getText().toString());
        query.messageContainer.performClick();
        opened = shadowOf(next).getNextStartedActivity();
        assertEquals(QueryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("d1Bob", opened.getStringExtra("chat_name"));
        // Because the default is true, the assert passes only if chat_internal is present and
        // false.
        assertFalse(opened.getBooleanExtra("chat_internal", true));

        // After a rotation the restored tabs still count their unread chats.
        TabLayout restored = nextScreen.recreate().get().findViewById(R.id.main_activity_tabs);
        waitUntil(() -> "Queries (1)".equals(String.valueOf(restored.getTabAt(1).getText())));
    }

    @Test
    public void menuSwitchesIrcAndNotificationsThroughTheServerAndOpensSettings() throws Exception {
        signIn("d2menu");
        connect();
        ChatOverviewActivity activity = Robolectric.buildActivity(ChatOverviewActivity.class).setup().get();
        // Idling the main looper lets the toolbar menu be built and its items updated for the
        // current connection.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.main_activity_toolbar)).getMenu();
        MenuItem connectItem = menu.findItem(R.id.nav_chatoverview_connect_to_irc);
        MenuItem disconnectItem = menu.findItem(R.id.nav_chatoverview_disconnect_from_irc);
        // While the account is connected to IRC, only the disconnect item is visible.
        assertTrue(disconnectItem.isVisible());
        assertFalse(connectItem.isVisible());

        menu.performIdentifierAction(R.id.nav_chatoverview_disconnect_from_irc, 0);
        // Disconnecting asks for confirmation; afterwards the socket stays logged in but off IRC,
        // and the irc_presence preference reads DISABLED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(connectItem::isVisible);
        assertFalse(disconnectItem.isVisible());
        assertEquals("DISABLED", SharedPreferencesUtil.getString(activity, "irc_presence"));
        waitUntil(() -> WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.LOGGED_IN);

        // Connecting needs no dialog and brings the status back to ON_IRC.
        menu.performIdentifierAction(R.id.nav_chatoverview_connect_to_irc, 0);
        waitUntil(disconnectItem::isVisible);
        assertFalse(connectItem.isVisible());
        waitUntil(() -> WebSocketClient.getInstance().getConnectionStatus() == WebSocketConnectionStatus.ON_IRC);

        // Each notifications action flips the notificationsDisabled preference and reports the new
        // state in a toast.
        menu.performIdentifierAction(R.id.nav_chatoverview_notifications, 0);
        waitUntil(() -> "Notifications are off.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SharedPreferencesUtil.getBoolean(activity, "notificationsDisabled"));
        menu.performIdentifierAction(R.id.nav_chatoverview_notifications, 0);
        waitUntil(() -> "Notifications are on.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPreferencesUtil.getBoolean(activity, "notificationsDisabled"));

        // The server refuses a token it does not know: nothing changes.
        SharedPreferencesUtil.insertString(activity, "access_token", "d2unknown");
        menu.performIdentifierAction(R.id.nav_chatoverview_notifications, 0);
        waitUntil(() -> "Could not change the setting.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPreferencesUtil.getBoolean(activity, "notificationsDisabled"));

        // The copied log spans several lines and names the account as d2menu@localhost.
        menu.performIdentifierAction(R.id.nav_chatoverview_general_copy_logcat_to_clipboard, 0);
        assertEquals("Copied the log to the clipboard.", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("d2menu@localhost"));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("\n"));

        menu.performIdentifierAction(R.id.nav_chatoverview_general_settings, 0);
        assertEquals(GeneralSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressLeavesOrDeletesAChannelAndDeletesAQuery() throws Exception {
        String token = signIn("d3manage");
        String leave = join(token, "#d3leave");
        String delete = join(token, "#d3delete");
        server.privmsg("d3Bob", "d3manage", "hi");
        connect();
        ChatOverviewActivity activity = Robolectric.buildActivity(ChatOverviewActivity.class).setup().get();
        waitUntil(() -> list(activity, 0).getAdapter().getItemCount() == 2 && list(activity, 1).getAdapter().getItemCount() == 1);
        ChannelDao channels = AppDatabase.getInstance(activity).channelDao();

        // A long press starts the action mode held in activity.actionMode; its leave item asks for
        // confirmation before leaving.
        row(list(activity, 0), position(activity, "#d3leave")).messageContainer.performLongClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_mode_channel_leave, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !channels.findById(leave).isJoined());
        assertEquals("Leaving #d3leave.", ShadowToast.getTextOfLatestToast());
        // The action mode ends after the action, leaving the field null.
        assertNull(activity.actionMode);

        row(list(activity, 0), position(activity, "#d3delete")).messageContainer.performLongClick();
        // The selected row is highlighted with a plain color background.
        assertTrue(row(list(activity, 0), position(activity, "#d3delete")).itemView.getBackground().getCurrent() instanceof ColorDrawable);
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_mode_channel_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion removes both the stored channel and its row, leaving only #d3leave.
        waitUntil(() -> channels.findById(delete) == null && list(activity, 0).getAdapter().getItemCount() == 1);
        assertEquals("Deleted #d3delete.", ShadowToast.getTextOfLatestToast());

        ((TabLayout) activity.findViewById(R.id.main_activity_tabs)).getTabAt(1).select();
        // On the queries tab, the long press offers a delete item for the query.
        row(list(activity, 1), 0).messageContainer.performLongClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_mode_query_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list(activity, 1).getAdapter().getItemCount() == 0);
        assertEquals("Deleted the query with d3Bob.", ShadowToast.getTextOfLatestToast());
        assertNull(AppDatabase.getInstance(activity).queryDao().findByName("d3Bob", false));
    }

    private static int position(ChatOverviewActivity activity, String name) {
        // Searches only the channels tab and returns -1 when no laid-out row has that title.
        RecyclerView list = list(activity, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.contentEquals(row(list, i).getTitleView().getText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void notificationExtrasOpenTheStoredChatOrReportAnUnknownOne() throws Exception {
        String token = signIn("d4notif");
        String channel = join(token, "#d4chan");
        server.privmsg("d4Bob", "d4notif", "hi");
        connect();
        String query = AppDatabase.getInstance(app()).queryDao().findByName("d4Bob", false).getId();

        // The channel extra says "#old name", but the started ChannelActivity gets the stored
        // "#d4chan", so the name comes from the database by id.
        Intent opened = shadowOf(open(channel, "#old name", true)).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(channel, opened.getStringExtra("chat_id"));
        assertEquals("#d4chan", opened.getStringExtra("chat_name"));

        opened = shadowOf(open(query, "d4Bob", false)).getNextStartedActivity();
        assertEquals(QueryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(query, opened.getStringExtra("chat_id"));
        // chat_closed defaults to true here, so the assert proves the overview passed false from
        // the stored query.
        assertFalse(opened.getBooleanExtra("chat_closed", true));

        // An id with no stored chat starts nothing.
        assertNull(shadowOf(open("d4gone", "#gone", true)).getNextStartedActivity());
        // A tap while an overview runs (CLEAR_TOP) makes a new one, whose onCreate reads the extras.
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, app().getPackageManager().getActivityInfo(new ComponentName(app(), ChatOverviewActivity.class), 0).launchMode);
        // The unknown id is reported to the server as one ERROR_REPORT packet that names it.
        waitUntil(() -> received("d4notif", "ERROR_REPORT").size() == 1);
        assertTrue(received("d4notif", "ERROR_REPORT").get(0).contains("d4gone"));
    }

    private static ChatOverviewActivity open(String id, String name, boolean channel) {
        // RuntimeEnvironment.getApplication() supplies a context in this static helper.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatOverviewActivity.class)
                .putExtra(ChatOverviewActivity.EXTRA_CHAT_ID, id)
                .putExtra(ChatOverviewActivity.EXTRA_CHAT_NAME, name)
                .putExtra(ChatOverviewActivity.EXTRA_CHAT_IS_CHANNEL, channel);
        return Robolectric.buildActivity(ChatOverviewActivity.class, intent).setup().get();
    }
}
