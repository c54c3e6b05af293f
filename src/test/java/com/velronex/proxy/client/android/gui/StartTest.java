/*
 * Checks what starting the app sets up and where the launcher goes. The first test asserts the
 * uncaught exception handler, the Firebase context and one enqueued unique WebsocketWorker. It
 * then restarts the app with onCreate and checks that channel suggestions are fetched again only
 * when the last fetch is at least the update interval old. The second test shows that
 * StartActivity opens the login without a stored token and the chat overview with one.
 */
package com.velronex.proxy.client.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.velronex.proxy.client.android.ApiRequestWorker;
import com.velronex.proxy.client.android.AppTestBase;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.UncaughtExceptionHandler;
import com.velronex.proxy.client.android.gui.chatoverview.ChatOverviewActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelSuggestionEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {

    @Test
    public void appStartInstallsItsPartsAndRefreshesStaleSuggestions() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionHandler);
        assertEquals(app(), FirebaseApp.getInstance().getApplicationContext());
        // The unique work is named by the worker's class name. The future is read with a 10 second
        // limit, and exactly one entry must be waiting as ENQUEUED.
        List<WorkInfo> work = WorkManager.getInstance(app())
                .getWorkInfosForUniqueWork(ApiRequestWorker.WebsocketWorker.class.getName()).get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // The app starts again with a suggestion on the server and suggestions fetched 2 hours ago.
        SharedPreferencesUtil.insertLong(app(), SharedPreferenceConstants.LAST_CHANNEL_SUGGESTIONS_UPDATE,
                System.currentTimeMillis() - 1000L * CoreConstants.UPDATE_CHANNEL_SUGGESTIONS_INTERVAL);
        // Added after the timestamp was set, so only a fetch made by the next start can store it.
        server.addSuggestion("en", "#a1stale", "a1");
        // Calling onCreate again on the same application object stands in for a new start.
        app().onCreate();
        // The stored time is exactly one interval back, and more time has passed by the check, so
        // the age is at least the interval. Such an age counts as stale and triggers the fetch.
        assertTrue(suggestionNames().contains("#a1stale"));

        // Fetched just now: a start leaves them as they are.
        SharedPreferencesUtil.insertLong(app(), SharedPreferenceConstants.LAST_CHANNEL_SUGGESTIONS_UPDATE, System.currentTimeMillis());
        server.addSuggestion("en", "#a1fresh", "a1");
        app().onCreate();
        // With a timestamp of now, the start skips the fetch, so the newly added suggestion is not
        // stored.
        assertFalse(suggestionNames().contains("#a1fresh"));
    }

    @Test
    public void launcherOpensTheOverviewWithATokenElseTheLogin() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Without a stored token, the launcher starts LoginActivity and finishes itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With the token "a1token" stored, a newly built launcher goes to the chat overview
        // instead.
        SharedPreferencesUtil.insertString(app(), SharedPreferenceConstants.ACCESS_TOKEN, "a1token");
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatOverviewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The names of the stored suggestions once the app's AsyncTasks so far have finished. */
    private List<String> suggestionNames() throws Exception {
        waitForRequests();

        // The DAO query is called with an empty list.
        LiveData<List<ChannelSuggestionEntity>> all = AppDatabase.getInstance(app()).channelSuggestionsDao()
                .findAllNew(Collections.<String>emptyList());
        Observer<List<ChannelSuggestionEntity>> observer = list -> { };
        // A LiveData only becomes active while it has an observer, so an empty observer is
        // attached until a value arrives. It is removed again so that it does not outlive this
        // call.
        all.observeForever(observer);
        waitUntil(() -> all.getValue() != null);
        all.removeObserver(observer);
        List<String> names = new ArrayList<>();
        for (ChannelSuggestionEntity suggestion : all.getValue()) {
            names.add(suggestion.getName());
        }
        return names;
    }
}
