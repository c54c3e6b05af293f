/*
 * Receives Firebase Cloud Messaging data pushes and token changes. A push with a channel message
 * schedules the websocket worker and decodes the message with Gson. It shows a notification
 * through NotificationService only when the message is not yet in the local database and its
 * channel or query is. A ping push only schedules the worker. A new token is kept in shared
 * preferences with the time it changed, and it is reported over the websocket client.
 */
package com.velronex.proxy.client.android;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.UpdateNotificationToken;
import com.velronex.proxy.common.websocket.model.server.Message;

import java.util.Date;

public class PushNotificationService extends FirebaseMessagingService {

    /**
     * These are the data keys checked in onMessageReceived. A push holding both keys is handled as
     * a channel message, because that key is tested first.
     */
    private static final String DATA_KEY = "channelMessage";
    private static final String PING = "PING";
    private static final String TAG = "fcm";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // A push with no data entries does nothing at all, and it does not even schedule the
        // worker.
        if (remoteMessage.getData().size() == 0) {
            return;
        }

        if (remoteMessage.getData().containsKey(DATA_KEY)) {
            // This is unique work named after the worker class with REPLACE, so a pending or
            // running run of it is cancelled and replaced. A burst of message pushes therefore
            // leaves one worker rather than a queue of them.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ApiRequestWorker.WebsocketWorker.class).build();
            WorkManager.getInstance(getBaseContext()).enqueueUniqueWork(ApiRequestWorker.WebsocketWorker.class.getName(), ExistingWorkPolicy.REPLACE, request);

            String data = remoteMessage.getData().get(DATA_KEY);
            Message message = new Gson().fromJson(data, Message.class);

            // A message already stored locally has arrived by another path, so it gets no second
            // notification.
            MessageEntity messageEntity = AppDatabase.getInstance(getApplicationContext()).messageDao().findById(message.getId());
            if (messageEntity != null) {
                return;
            }

            // The chat id is looked up as a channel or as a query, depending on the flag. A chat
            // that is not stored locally gets no notification.
            if (message.isChannel()) {
                ChannelEntity channelEntity = AppDatabase.getInstance(this).channelDao().findById(message.getChatId());
                if (channelEntity != null) {
                    NotificationService.getInstance().createNotification(this, message, channelEntity);
                }
            } else {
                QueryEntity queryEntity = AppDatabase.getInstance(this).queryDao().findById(message.getChatId());
                if (queryEntity != null) {
                    NotificationService.getInstance().createNotification(this, message, queryEntity);
                }
            }
        } else if (remoteMessage.getData().containsKey(PING)) {
            Log.d(TAG, "Received ping");

            // Unlike the message case, this is a plain enqueue, so each ping adds another worker
            // run.
            WorkRequest request = new OneTimeWorkRequest.Builder(ApiRequestWorker.WebsocketWorker.class).build();
            WorkManager.getInstance(getBaseContext()).enqueue(request);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "New push notification token: " + token);

        // The token and its change time are written only when the token differs from the stored
        // one. The timestamp therefore marks the last real change, not the last callback.
        if (!token.equals(SharedPreferencesUtil.getString(getApplicationContext(), SharedPreferenceConstants.NOTIFICATION_TOKEN))) {
            SharedPreferencesUtil.insertString(getApplicationContext(), SharedPreferenceConstants.NOTIFICATION_TOKEN, token);
            SharedPreferencesUtil.insertLong(getApplicationContext(), SharedPreferenceConstants.NOTIFICATION_TOKEN_LAST_MODIFICATION, new Date().getTime());
        }

        // The token is sent even when it is unchanged, so the server hears it each time Firebase
        // reports one.
        WebSocketClient.getInstance().send(new UpdateNotificationToken(token));
    }
}
