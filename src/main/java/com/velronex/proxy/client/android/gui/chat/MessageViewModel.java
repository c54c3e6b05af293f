/*
 * Reads chat messages from the local database for the chat screens: a LiveData capped at
 * INITIAL_MESSAGE_AMOUNT entries for the first view, and a direct list for a range of older
 * indices while paging.
 */
package com.velronex.proxy.client.android.gui.chat;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.MessageDao;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageViewModel extends AndroidViewModel {

    /**
     * Both sizes are 50; the backlog size sets how far below the last loaded index
     * AbstractChatActivity asks on each page.
     */
    public static final int INITIAL_MESSAGE_AMOUNT = 50;

    public static final int BACKLOG_CHUNK_MESSAGE_AMOUNT = 50;

    private MessageDao messageDao;

    private ExecutorService executorService;

    public MessageViewModel(@NonNull Application application) {
        super(application);

        messageDao = AppDatabase.getInstance(application).messageDao();
        executorService = Executors.newSingleThreadExecutor();
    }

    public LiveData<List<MessageEntity>> findAllChannelMessages(final String chatId) {
        return messageDao.findByChatId(chatId, INITIAL_MESSAGE_AMOUNT);
    }

    public List<MessageEntity> findAllChannelMessages(final String chatId, long from, long till) {
        // from 120 and till 70 reach the DAO as 119 and 70, one below the last message already
        // shown.
        return messageDao.findByChatId(chatId, from - 1, till);
    }

    public LiveData<List<MessageEntity>> findQueryMessagesByChatId(final String chatId) {
        // Same DAO call and limit as the channel variant above.
        return messageDao.findByChatId(chatId, INITIAL_MESSAGE_AMOUNT);
    }
}
