/*
 * Repairs gaps in a chat's locally stored message history by requesting messages over the
 * websocket. It chooses the channel or query table from the context's type. It then either sends
 * only a request anchored at the preview message, or, when the local store reports gaps, computes
 * the absent indexes and requests them. All database reads run on the calling thread.
 */
package com.velronex.proxy.client.android;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.common.util.ArrayUtils;
import com.velronex.proxy.client.android.gui.chat.channel.ChannelActivity;
import com.velronex.proxy.client.android.gui.chat.query.QueryActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.FetchMissingMessages;

import java.util.ArrayList;
import java.util.List;

public class FixMissingMessages {

    public static void fixSyncErrors(Context context, String chatId) {
        AbstractChatEntity chatEntity;
        boolean hasMissingChannelMessages;

        AppDatabase database = AppDatabase.getInstance(context);

        if (context instanceof ChannelActivity) {
            chatEntity = database.channelDao().findById(chatId);
            hasMissingChannelMessages = database.messageDao().hasMissingChannelMessages(chatId);
        } else if (context instanceof QueryActivity) {
            chatEntity = database.queryDao().findById(chatId);
            hasMissingChannelMessages = database.messageDao().hasMissingChannelMessages(chatId);
        } else {
            // Any other kind of context does nothing.
            return;
        }

        if (!hasMissingChannelMessages) {
            if (chatEntity.getPreviewMessage() != null) {
                // The preview message's index is the anchor of the request; without a preview
                // message nothing is sent.
                FetchMissingMessages missingMessages = new FetchMissingMessages(chatId, chatEntity.getPreviewMessage().getIndex());
                WebSocketClient.getInstance().send(missingMessages);
            }
            // Check for missing messages on the server only
            return;
        }

        // Check for missing messages locally AND on the server
        Long[] messageIndexesAsc = database.messageDao().findAllIndexesByChannelAsc(chatId);

        // An empty local history gives no range to scan, so nothing is requested at all.
        if (messageIndexesAsc.length == 0) {
            return;
        }

        Long[] missingMessageIndexes = findMissingIndexes(messageIndexesAsc);

        if (missingMessageIndexes.length == 0) {
            if (chatEntity.getPreviewMessage() != null) {
                FetchMissingMessages missingMessages = new FetchMissingMessages(chatId, chatEntity.getPreviewMessage().getIndex());
                WebSocketClient.getInstance().send(missingMessages);
            }

            return;
        }

        Toast.makeText(context, "Fetching " + missingMessageIndexes.length + " missing messages", Toast.LENGTH_LONG).show();

        // Passes the gap indexes plus the preview index, or null when the chat has no preview
        // message.
        WebSocketClient.getInstance().fetchMissingMessages(chatId, missingMessageIndexes,
                chatEntity.getPreviewMessage() != null ? chatEntity.getPreviewMessage().getIndex() : null);
    }

    /**
     * Returns each value strictly between the first and last element that is absent from the
     * array, which must be ascending. For example, {3, 4, 7} scans 3 to 6 and yields {5, 6}. With
     * the first element above the last, the loop never runs.
     */
    private static Long[] findMissingIndexes(Long[] someNumbers) {

        long start = someNumbers[0];
        long end = someNumbers[someNumbers.length - 1];
        List<Long> res = new ArrayList<>();

        for (long i = start; i < end; i++) {
            if (!ArrayUtils.contains(someNumbers, new Long(i))) {
                res.add(new Long(i));
            }
        }

        return res.toArray(new Long[]{});
    }
}
