/*
 * Robolectric tests for the join-channel screen, run against the test server held in the server
 * field. The helpers open the activity and drain the main looper, type into the toolbar's
 * SearchView and let 300 ms of looper time pass, then lay out a tab's RecyclerView and read each
 * row's name text. Tab 0 holds suggestions and tab 1 the full channel list. A successful join is
 * checked by the activity finishing, the toast text and the stored channel.
 */
package com.velronex.proxy.client.android.gui.joinchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JoinChannelTest extends AppTestBase {

    /**
     * Takes the tab's fragment view from the pager adapter and lays the list out at a fixed
     * 1080x1920 px. Without a measure and layout pass, RecyclerView binds no view holders, and
     * findViewHolderForAdapterPosition would return null.
     */
    private static RecyclerView list(JoinChannelActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.join_channel_activity_view_pager);
        RecyclerView list = ((JoinChannelPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.new_channel_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The rows' channel names (suggestions: R.id.channelName, all channels: R.id.channel_list_item_name). */
    private static List<String> rows(JoinChannelActivity activity, int tab, int nameId) {
        // Relies on list() having bound a holder for every adapter position, so it works only
        // while all rows fit in the 1920 px height.
        RecyclerView list = list(activity, tab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static void search(JoinChannelActivity activity, String text) {
        Toolbar toolbar = activity.findViewById(R.id.join_channel_activity_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        // The query is set without submitting (false), and the main looper is then advanced 300 ms
        // so delayed work posted by the change runs before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static JoinChannelActivity open() {
        // setup() takes the activity through create, start, resume and visible, and idling the
        // looper then runs the work they posted.
        JoinChannelActivity activity = Robolectric.buildActivity(JoinChannelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void suggestionsLeaveOutJoinedChannelsAndJoinByIdOrTypedName() throws Exception {
        signIn("d5join");
        server.addSuggestion("en", "#d5java", "Java");
        // The refresh the application started has landed; the stored copy is older than two hours.
        waitForRequests();
        // With the stored timestamp at zero, the screen opened below fetches suggestions again.
        SharedPreferencesUtil.insertLong(app(), "lastChannelSuggestionsUpdate", 0L);
        // Only the screen's own refresh brings this one, so its row shows that refresh has landed.
        server.addSuggestion("en", "#d5linux", "Linux");

        JoinChannelActivity activity = open();
        waitUntil(() -> rows(activity, 0, R.id.channelName).containsAll(Arrays.asList("#d5java", "#d5linux")));
        // Upper case, a space and a trailing comma in the query still leave #d5linux as the single
        // row.
        search(activity, "D5 Linux,");
        assertEquals(Arrays.asList("#d5linux"), rows(activity, 0, R.id.channelName));
        list(activity, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channelName).performClick();
        // Joining finishes the activity, so isFinishing marks the moment the join has been
        // handled.
        waitUntil(activity::isFinishing);
        assertEquals("Added #d5linux.", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppDatabase.getInstance(app()).channelDao().findByName("#d5linux"));

        JoinChannelActivity again = open();
        waitUntil(() -> rows(again, 0, R.id.channelName).contains("#d5java"));
        search(again, "d5");
        // #d5linux is joined now and no longer listed, and the typed text comes first as the
        // prefixed name #d5, ahead of matching suggestions.
        assertEquals(Arrays.asList("#d5", "#d5java"), rows(again, 0, R.id.channelName));
        search(again, "d5new");
        // When no suggestion matches, the only row is the typed name with # added, and clicking it
        // joins that name.
        assertEquals(Arrays.asList("#d5new"), rows(again, 0, R.id.channelName));
        list(again, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channelName).performClick();
        waitUntil(again::isFinishing);
        assertEquals("Added #d5new.", ShadowToast.getTextOfLatestToast());

        JoinChannelActivity third = open();
        waitUntil(() -> rows(third, 0, R.id.channelName).contains("#d5java"));
        search(third, "d5new");
        list(third, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channelName).performClick();
        // A duplicate join shows a toast and keeps the screen open, so the test waits on the toast
        // text rather than on finishing.
        waitUntil(() -> "#d5new has already been added.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!third.isFinishing());
    }

    @Test
    public void allChannelsAreSearchedOnTheServiceAndJoinedByName() throws Exception {
        signIn("d6list");
        server.addListedChannel("#d6rustacean", 2, "Crabs");
        server.addListedChannel("#d6rust", 4, "About rust");
        JoinChannelActivity activity = open();
        ((TabLayout) activity.findViewById(R.id.join_channel_activity_tabs)).getTabAt(1).select();
        // Tab 1 is filled from the service once selected, and a non-empty adapter means the first
        // answer has arrived.
        waitUntil(() -> list(activity, 1).getAdapter().getItemCount() > 0);

        search(activity, "d6rust");
        // The expected order puts #d6rust, with 4 users, before #d6rustacean, with 2.
        waitUntil(() -> rows(activity, 1, R.id.channel_list_item_name).equals(Arrays.asList("#d6rust", "#d6rustacean")));
        View first = list(activity, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("About rust", ((TextView) first.findViewById(R.id.channel_list_item_topic)).getText().toString());
        // The row shows the listed topic and the user count as "N users".
        assertEquals("4 users", ((TextView) first.findViewById(R.id.channel_list_item_user_count)).getText().toString());
        // Rows in this tab join on a click of their container view, not of the name text.
        first.findViewById(R.id.channel_list_item_container).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Added #d6rust.", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppDatabase.getInstance(app()).channelDao().findByName("#d6rust"));

        // A listed name without a prefix and with a key after a space joins the prefixed name.
        server.addListedChannel("d6plain key", 1, "No prefix");
        JoinChannelActivity plain = open();
        ((TabLayout) plain.findViewById(R.id.join_channel_activity_tabs)).getTabAt(1).select();
        search(plain, "d6plain");
        waitUntil(() -> rows(plain, 1, R.id.channel_list_item_name).equals(Arrays.asList("d6plain key")));
        list(plain, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_list_item_container).performClick();
        waitUntil(plain::isFinishing);
        assertEquals("Added #d6plain.", ShadowToast.getTextOfLatestToast());

        // Leaving the screen before the list has come: the answer that comes later is dropped.
        ActivityController<JoinChannelActivity> left = Robolectric.buildActivity(JoinChannelActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) left.get().findViewById(R.id.join_channel_activity_tabs)).getTabAt(1).select();
        // The activity is destroyed while tab 1's request is still out, and waitForRequests lets
        // the late answer come in while the test is still running.
        left.pause().stop().destroy();
        waitForRequests();
    }
}
