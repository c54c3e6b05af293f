/*
 * Runs once per process start. It wraps the default uncaught exception handler, initializes
 * Firebase, schedules the periodic websocket worker and refreshes channel suggestions when they
 * are stale. The static fields hold the current nick, user status and displayed chat id in memory
 * for the whole process.
 */
package com.velronex.proxy.client.android;

import android.app.Application;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.velronex.proxy.client.android.gui.joinchannel.suggestions.ChannelSuggestionsHelper;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.UserStatus;

import java.util.concurrent.TimeUnit;

public class App extends Application {

    private static UserStatus userStatus;
    private static String myNick;
    public static String displayedChatId;

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is handed to the wrapper before it is replaced.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(currentHandler));
        FirebaseApp.initializeApp(this);

        FirebaseApp.getInstance();

        // This will make sure that WebsocketWorker will run every 15 minutes so that
        // it's reliably connected to the server.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // 15 minutes is the shortest interval WorkManager allows for periodic work.
        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(ApiRequestWorker.WebsocketWorker.class, 15, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .build();
        // The class name serves as the unique work name, and REPLACE means each app start swaps
        // out the existing schedule instead of adding a second one.
        WorkManager
                .getInstance(this)
                .enqueueUniquePeriodicWork(ApiRequestWorker.WebsocketWorker.class.getName(), ExistingPeriodicWorkPolicy.REPLACE, workRequest);

        long lastChannelSuggestionsUpdate = SharedPreferencesUtil.getLong(getApplicationContext(), SharedPreferenceConstants.LAST_CHANNEL_SUGGESTIONS_UPDATE);

        // The interval is in seconds, so it is multiplied by 1000 to match milliseconds. With 7200
        // s, the refresh runs once 7,200,000 ms have passed since the stored timestamp.
        if (System.currentTimeMillis() - lastChannelSuggestionsUpdate >= 1000 * CoreConstants.UPDATE_CHANNEL_SUGGESTIONS_INTERVAL) {
            ChannelSuggestionsHelper.updateChannelSuggestions(getApplicationContext(), false);
        }
    }

    public static String getMyNick() {
        return myNick;
    }

    public static void setMyNick(String myNick) {
        App.myNick = myNick;
    }

    public static UserStatus getUserStatus() {
        return userStatus;
    }

    public static void setUserStatus(UserStatus userStatus) {
        App.userStatus = userStatus;
    }
}
