package com.velronex.proxy.client.android.localdatabase.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;

import java.util.Date;
import java.util.List;

/**
 * Message table access. Date separators are stored with index -1, so the index queries skip
 * negative indexes.
 */
@Dao
public interface MessageDao {

    /**
     * A message with an id already stored replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MessageEntity message);

    @Update
    void update(MessageEntity message);

    @Query("DELETE FROM Message")
    void deleteAll();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM Message WHERE id = :id")
    MessageEntity findById(String id);

    /**
     * The newest limit messages of the chat, newest first. Ordering by date keeps each date
     * separator before the first message of its day.
     */
    @Query("SELECT * FROM Message WHERE messageChatId = :chatId ORDER BY messageDate DESC, messageIndex DESC LIMIT :limit")
    LiveData<List<MessageEntity>> findByChatId(String chatId, int limit);

    /**
     * The messages of the chat with an index from till up to and including from, newest first,
     * with the date separators of their days: those after the newest message below till and not
     * after the newest message of the page.
     */
    @Query("SELECT * FROM Message WHERE messageChatId = :chatId AND (messageIndex <= :from AND messageIndex >= :till AND messageIndex >= 0"
            + " OR messageIndex < 0 AND messageDate <= (SELECT MAX(messageDate) FROM Message WHERE messageChatId = :chatId AND messageIndex <= :from AND messageIndex >= :till AND messageIndex >= 0)"
            + " AND messageDate > (SELECT IFNULL(MAX(messageDate), 0) FROM Message WHERE messageChatId = :chatId AND messageIndex < :till AND messageIndex >= 0))"
            + " ORDER BY messageDate DESC, messageIndex DESC")
    List<MessageEntity> findByChatId(String chatId, long from, long till);

    /**
     * Queued messages of the chat, oldest first. Returns an empty list when there are none.
     */
    @Query("SELECT * FROM Message WHERE messageChatId = :chatId AND queued = 1 ORDER BY messageDate ASC")
    List<MessageEntity> findUnsentMessagesByChatId(String chatId);

    /**
     * The message with the lowest index in the chat, or null when it has none.
     */
    @Query("SELECT * FROM Message WHERE messageChatId = :chatId AND messageIndex >= 0 ORDER BY messageIndex ASC LIMIT 1")
    MessageEntity findFirstMessageByChatId(String chatId);

    /**
     * Date of the newest stored message, or null when the table is empty.
     */
    @Query("SELECT MAX(messageDate) FROM Message")
    Date findNewestMessageDate();

    /**
     * True when some index between the lowest and the highest one of the chat is not stored.
     */
    @Query("SELECT COUNT(DISTINCT messageIndex) < MAX(messageIndex) - MIN(messageIndex) + 1 FROM Message WHERE messageChatId = :chatId AND messageIndex >= 0")
    boolean hasMissingChannelMessages(String chatId);

    /**
     * The stored indexes of the chat, lowest first.
     */
    @Query("SELECT messageIndex FROM Message WHERE messageChatId = :chatId AND messageIndex >= 0 ORDER BY messageIndex ASC")
    Long[] findAllIndexesByChannelAsc(String chatId);
}
