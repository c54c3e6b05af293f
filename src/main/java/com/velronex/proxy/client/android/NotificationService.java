package com.velronex.proxy.client.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velronex.proxy.client.android.gui.chat.ChatUtil;
import com.velronex.proxy.client.android.gui.chatoverview.ChatOverviewActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;
import com.velronex.proxy.client.android.localdatabase.model.NotificationEntity;
import com.velronex.proxy.client.android.localdatabase.model.NotificationEntryEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.websocket.model.server.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class NotificationService {

    private static NotificationService instance;

    private static final int MAX_NOTIFICATION_LINES = 6;
    private static final int LIGHT_COLOR = 0xFF00FF00;
    private static final String NOTIFICATION_CHANNEL_WITH_VIBRATION = "notification_channel_with_vibration";
    private static final String NOTIFICATION_CHANNEL_WITHOUT_VIBRATION = "notification_channel_without_vibration";

    private NotificationService() {
    }

    public static NotificationService getInstance() {
        if (instance == null) {
            instance = new NotificationService();
        }

        return instance;
    }

    public void createNotification(Context context, Message message, AbstractChatEntity entity) {
        String messageText;

        if (message.isChannel()) {
            if (message.getData().startsWith("\u0001ACTION ")) {
                messageText = message.getFrom() + " " + ChatUtil.removeColors(message.getData().substring(8));
            } else {
                messageText = message.getFrom() + ": " + ChatUtil.removeColors(message.getData());
            }
        } else {
            if (message.getData().startsWith("\u0001ACTION ")) {
                messageText = message.getFrom() + " " + ChatUtil.removeColors(message.getData().substring(8));
            } else {
                messageText = ChatUtil.removeColors(message.getData());
            }
        }

        createNotification(context, message.getChatId(), entity.getName(), message.getId(), messageText, message.isChannel(), entity.isVibrationOnNotificationEnabled());
    }

    private void createNotification(Context context, String chatId, String chatName, String messageId, String messageText, boolean isChannel, boolean withVibration) {

        if (BooleanUtils.isTrue(SharedPreferencesUtil.getBoolean(context, SharedPreferenceConstants.NOTIFICATIONS_DISABLED))) {
            return;
        }

        AppDatabase database = AppDatabase.getInstance(context);

        NotificationEntity notification = database.notificationDao().findByChatId(chatId);
        List<NotificationEntryEntity> notificationEntries;

        if (notification != null) {
            notificationEntries = database.notificationDao().findNotificationEntries(notification.getId());

            // Do not add duplicated entries
            for (NotificationEntryEntity entry : notificationEntries) {
                if (entry.getMessageEntryId().equals(messageId)) {
                    return;
                }
            }

            if (notificationEntries.size() < MAX_NOTIFICATION_LINES) {
                NotificationEntryEntity notificationEntry = new NotificationEntryEntity(notification.getId(), messageId, messageText);
                notificationEntry.setId((int)database.notificationDao().insert(notificationEntry));
                notificationEntries.add(notificationEntry);
            }

            notification.setCount(notification.getCount() + 1);

            database.notificationDao().update(notification);
        } else {
            notification = new NotificationEntity(chatId, chatName);
            notification.setId((int) database.notificationDao().insert(notification));

            notification = database.notificationDao().findByChatId(chatId);
            NotificationEntryEntity notificationEntry = new NotificationEntryEntity(notification.getId(), messageId, messageText);
            notificationEntry.setId((int) database.notificationDao().insert(notificationEntry));

            notificationEntries = new ArrayList<>();
            notificationEntries.add(notificationEntry);
        }

        String CHANNEL_ID = context.getString(R.string.default_notification_group);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        String selectedNotificationChannel = NOTIFICATION_CHANNEL_WITH_VIBRATION;
        createNotificationChannel(context, NOTIFICATION_CHANNEL_WITH_VIBRATION, true);
        createNotificationChannel(context, NOTIFICATION_CHANNEL_WITHOUT_VIBRATION, false);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        for (NotificationEntryEntity entry : notificationEntries) {
            inboxStyle.addLine(entry.getMessageEntryText());
        }

        if (notification.getCount() > MAX_NOTIFICATION_LINES) {
            inboxStyle.setBigContentTitle(notification.getTitle() + " (+" + (notification.getCount() - MAX_NOTIFICATION_LINES) + " more)");
        } else {
            inboxStyle.setBigContentTitle(notification.getTitle());
        }

        int notificationDefaults = Notification.DEFAULT_ALL;

        if (!withVibration) {
            selectedNotificationChannel = NOTIFICATION_CHANNEL_WITHOUT_VIBRATION;
            notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
        }

        Intent intent = new Intent(context, ChatOverviewActivity.class);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("chat_name", chatName);
        intent.putExtra("chat_is_channel", isChannel);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, notification.getId(), intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, (selectedNotificationChannel))
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(notification.getTitle() + " (" + notification.getCount() + ")")
                .setContentText(notificationEntries.get(0).getMessageEntryText())
                .setStyle(inboxStyle)
                .setDefaults(notificationDefaults)
                .setLights(LIGHT_COLOR, 200, 200)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(resultPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder
                    .setGroup(CHANNEL_ID)
                    .setChannelId(selectedNotificationChannel);
        }

        if (!withVibration) {
            notificationBuilder.setVibrate(null);
        }

        notificationManager.notify(notification.getId(), notificationBuilder.build());
    }

    public void removeNotification(Context context, String chatId) {
        NotificationEntity notification = AppDatabase.getInstance(context).notificationDao().findByChatId(chatId);

        if (notification != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(notification.getId());
            AppDatabase.getInstance(context).notificationDao().deleteEntries(notification.getId());
            AppDatabase.getInstance(context).notificationDao().deleteById(notification.getId());
        }
    }

    private void createNotificationChannel(Context context, String channelId, boolean withVibration) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);

            CharSequence name = channelId;
            String description = channelId;

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(description);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(LIGHT_COLOR);

            if (!withVibration) {
                notificationChannel.enableVibration(false);
                long[] pattern = {0};
                notificationChannel.setVibrationPattern(pattern);
            } else {
                notificationChannel.enableVibration(true);
            }
            // Register the notificationChannel with the system; you can't change the importance
            // or other notificationChannel settings after this.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
