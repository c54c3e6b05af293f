/*
 * Background job that delivers one chat's queued outgoing messages over the websocket. The chat id
 * comes from input data under CHAT_ID_ARG. Each run reads the unsent messages, sends each one
 * stamped with the current UTC time, waits, and then re-reads them. It returns retry so
 * WorkManager runs it again whenever the connection is in the wrong state, a send fails, or a
 * message is still queued after the wait.
 */
package com.velronex.proxy.client.android;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.MessageDao;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.common.websocket.model.client.SendMessage;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class SendMessagesWorker extends Worker {
    public static final String CHAT_ID_ARG = "CHAT_ID";
    private static final String LOG_TAG = SendMessagesWorker.class.getName();
    private MessageDao messageDAO;
    private String chatId;

    public SendMessagesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.messageDAO = AppDatabase.getInstance(context).messageDao();
        this.chatId = getInputData().getString(CHAT_ID_ARG);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Only the LOGGED_IN and ON_IRC states allow sending. Any other state retries without
        // reading the database.
        if (WebSocketClient.getInstance().getConnectionStatus() != WebSocketConnectionStatus.LOGGED_IN && WebSocketClient.getInstance().getConnectionStatus() != WebSocketConnectionStatus.ON_IRC) {
            return Result.retry();
        }

        List<MessageEntity> unsentMessages = messageDAO.findUnsentMessagesByChatId(chatId);
        Log.v(LOG_TAG, "----");
        for (MessageEntity msg : unsentMessages) {
            Log.v(LOG_TAG, String.format("unset message: %s", msg.getData()));
            // The time is ISO 8601 with milliseconds and a UTC offset. It comes from the clock at
            // the moment of sending, not from when the message was written.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXX");
            simpleDate.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            String time = simpleDate.format(System.currentTimeMillis());
            SendMessage sendMessage = new SendMessage(msg.getId(), time, chatId, msg.getData(), null);

            // A failed send stops the loop. Messages sent before it in this run are read and sent
            // again on the retry if the query still returns them.
            if (!WebSocketClient.getInstance().send(sendMessage)) {
                return Result.retry();
            }
        }

        try {
            // The worker waits 10000 ms (10 s) for the server to acknowledge, then checks whether
            // any message is still queued. An interrupt skips this check and the run is retried.
            Thread.sleep(10000);

            // With no unsent messages this loop is empty, and the run succeeds after the wait.
            for (MessageEntity m : unsentMessages) {
                MessageEntity tmp = messageDAO.findById(m.getId());
                if (tmp.isQueued()) {
                    return Result.retry();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Result.retry();
        }

        Log.d(LOG_TAG, "Successfully sent messages");
        return Result.success();
    }
}
