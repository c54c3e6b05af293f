/*
 * Robolectric tests of the channel screen. The first test fills a channel with 61 indexed lines
 * that fall on both sides of a local midnight, which it creates by swapping the default time zone.
 * It then opens ChannelActivity and checks the first page, the subtitle, the read marker, paging
 * on scroll, the date-line text and where late lines land, restoring the zone in finally. The
 * second test leaves a channel and provokes an ERROR line, then checks that the input stays locked
 * until the join button rejoins. Both tests read stored state through channel and build the screen
 * with open.
 */
package com.velronex.proxy.client.android.gui.chat.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.chat.MessageAdapter;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.LeaveChannel;
import com.velronex.proxy.common.websocket.model.client.SendMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class ChannelActivityTest extends AppTestBase {

    /**
     * 86,400,000 ms; the int product fits below 2^31 before it is widened to long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    @Test
    public void readingShowsDateLinesLoadsOlderPagesAndMarksTheChatRead() throws Exception {
        signIn("e1read");
        server.addListedChannel("#e1read", 1, "All about e1");
        connect();
        final String id = join("#e1read");

        // A day ends after ten lines: the zone puts midnight two seconds ahead. The 49 lines after it
        // and their date line fill the first page of 50 rows.
        TimeZone zone = TimeZone.getDefault();
        long midnight = System.currentTimeMillis() + 2000;
        // Milliseconds from the target instant to the next multiple of DAY since the epoch; the
        // outer % DAY turns an exact boundary into 0. For example, midnight % DAY = 86,000,000
        // gives offset 400,000.
        long offset = (DAY - midnight % DAY) % DAY;
        // A raw offset of offset puts local time at the target instant on a whole multiple of DAY,
        // which is 00:00. Offsets over half a day move back a whole day, which keeps the time of
        // day and the range within ±12 hours, so 80,000,000 becomes -6,400,000.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "e1"));
        try {
            for (int i = 1; i <= 10; i++) {
                server.say("e1bob", "#e1read", "before " + i);
            }
            // Sleeps until 100 ms past that midnight so the later lines carry the next local date;
            // Math.max keeps the argument non-negative if the first ten lines took longer than two
            // seconds.
            Thread.sleep(Math.max(0, midnight + 100 - System.currentTimeMillis()));
            for (int i = 1; i <= 49; i++) {
                server.say("e1bob", "#e1read", "after " + i);
            }
            // JOIN of the account 1, JOIN of e1bob 2, "before" 3..12, "after" 13..61
            waitUntil(() -> channel(id).getLastMessage() != null && channel(id).getLastMessage().getIndex() == 61);

            ChannelActivity activity = open(id, "#e1read");
            final RecyclerView list = activity.findViewById(R.id.main_recycler_view);
            waitUntil(() -> list.getAdapter().getItemCount() == 50);
            assertEquals("All about e1", ((Toolbar) activity.findViewById(R.id.my_toolbar)).getSubtitle().toString());
            // Exactly one read packet is expected, and it must cover index 61, the newest line;
            // the stored channel must agree.
            waitUntil(() -> received("e1read", "MARK_AS_READ").size() == 1);
            assertTrue(received("e1read", "MARK_AS_READ").get(0).contains("\"readUntilIndex\":61"));
            assertEquals(61, channel(id).getReadUntilIndex());

            // Scrolling up to the oldest row loads the page before it, with the date line of its day.
            waitUntil(() -> {
                // Position itemCount - 1 is the oldest row because the data is newest first; the
                // scroll repeats inside the wait because the older page arrives asynchronously.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return list.getAdapter().getItemCount() > 50;
            });
            StringBuilder expected = new StringBuilder();
            // Builds the newest-first order with a date line after 13 and after 1, the oldest line
            // of each day: "61 ... 14 13 date 12 ... 1 date ".
            for (int i = 61; i > 0; i--) {
                expected.append(i).append(i == 13 || i == 1 ? " date " : " ");
            }
            StringBuilder shown = new StringBuilder();
            for (MessageEntity row : ((MessageAdapter) list.getAdapter()).getData()) {
                shown.append(row.getType().equals("DATE") ? "date" : row.getIndex()).append(' ');
            }
            assertEquals(expected.toString(), shown.toString());
            // Positions 0 to 48 hold the 49 later lines, so 49 is their date line; idling the main
            // looper lets the list lay the row out before the lookup.
            list.scrollToPosition(49);
            shadowOf(Looper.getMainLooper()).idle();
            View dateLine = list.getLayoutManager().findViewByPosition(49);
            // The date line formats the instant of midnight with the app's date_changed_format
            // pattern in the shifted default zone.
            assertEquals(new SimpleDateFormat(activity.getString(R.string.date_changed_format)).format(new Date(midnight)),
                    text(dateLine, R.id.textView_message));

            // Two lines that reach the database before the list is updated both go in front.
            server.say("e1bob", "#e1read", "late 1");
            server.say("e1bob", "#e1read", "late 2");
            // Polls the database for up to 1500 × 20 ms = 30 s until the two late lines are stored
            // as 62 and 63.
            for (int i = 0; i < 1500 && channel(id).getLastMessage().getIndex() != 63; i++) {
                Thread.sleep(20);
            }
            waitUntil(() -> ((MessageAdapter) list.getAdapter()).getData().get(0).getIndex() == 63);
            assertEquals(62, ((MessageAdapter) list.getAdapter()).getData().get(1).getIndex());
            // The rows on screen still show the lines at their positions.
            shadowOf(Looper.getMainLooper()).idle();
            // Each laid-out child is matched to its adapter position, so a stale binding after the
            // insert would show the wrong text.
            for (int i = 0; i < list.getChildCount(); i++) {
                MessageEntity row = ((MessageAdapter) list.getAdapter()).getData().get(list.getChildAdapterPosition(list.getChildAt(i)));
                if (!row.getType().equals("DATE")) {
                    assertEquals(row.getData(), text(list.getChildAt(i), R.id.textView_message));
                }
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aChannelNotJoinedOffersTheJoinButtonWhichJoinsIt() throws Exception {
        signIn("e4join");
        connect();
        final String id = join("#e4join");
        // The test leaves through the socket directly, so only the stored joined flag shows the
        // result.
        LeaveChannel leaveChannel = new LeaveChannel();
        leaveChannel.setChatId(id);
        WebSocketClient.getInstance().send(leaveChannel);
        waitUntil(() -> !channel(id).isJoined());
        // A message to a channel the account has left comes back as an ERROR line, which becomes
        // the newest stored message.
        WebSocketClient.getInstance().send(new SendMessage(null, null, id, "still here?", null));
        waitUntil(() -> channel(id).getLastMessage().getType().equals("ERROR"));

        ChannelActivity activity = open(id, "#e4join");
        final EditText field = activity.findViewById(R.id.fieldCommentText);
        final View sendButton = activity.findViewById(R.id.buttonPostComment);
        View joinButton = activity.findViewById(R.id.buttonJoinChannel);
        waitUntil(() -> joinButton.getVisibility() == View.VISIBLE);
        // Position 0 is the newest row, the ERROR line.
        View error = ((RecyclerView) activity.findViewById(R.id.main_recycler_view)).getLayoutManager().findViewByPosition(0);
        assertEquals("The message could not be sent to the channel.", text(error, R.id.textView_message));
        assertEquals(View.GONE, sendButton.getVisibility());
        assertFalse(field.isEnabled());
        assertEquals("You are not in this channel", field.getHint().toString());

        // The toast appears synchronously on click; the JOIN_CHANNEL packet and the unlocked input
        // follow asynchronously.
        joinButton.performClick();
        assertEquals("Joining #e4join…", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> received("e4join", "JOIN_CHANNEL").toString().contains("\"chatId\":\"" + id + "\""));
        waitUntil(() -> sendButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, joinButton.getVisibility());
        assertTrue(field.isEnabled());
        assertEquals("Write a message", field.getHint().toString());
    }

    /**
     * Reads the row afresh on each call so polling conditions see the latest stored state.
     */
    private ChannelEntity channel(String id) {
        return AppDatabase.getInstance(app()).channelDao().findById(id);
    }

    /** Opens the channel as a row of the overview opens it. */
    private ChannelActivity open(String id, String name) {
        Intent intent = new Intent(app(), ChannelActivity.class);
        intent.putExtra("chat_id", id);
        intent.putExtra("chat_name", name);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
    }
}
