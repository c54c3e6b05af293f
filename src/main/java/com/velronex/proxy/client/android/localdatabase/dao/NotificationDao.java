package com.velronex.proxy.client.android.localdatabase.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velronex.proxy.client.android.localdatabase.model.NotificationEntity;
import com.velronex.proxy.client.android.localdatabase.model.NotificationEntryEntity;

import java.util.List;

/**
 * Notification and NotificationEntry access. The entries of a notification are not removed with
 * it: callers delete both.
 */
@Dao
public interface NotificationDao {

    /**
     * Returns null when the chat has no notification.
     */
    @Query("SELECT * FROM Notification WHERE notificationChatId = :chatId")
    NotificationEntity findByChatId(String chatId);

    /**
     * Oldest entry first.
     */
    @Query("SELECT * FROM NotificationEntry WHERE notificationId = :notificationId ORDER BY notificationEntryId ASC")
    List<NotificationEntryEntity> findNotificationEntries(int notificationId);

    /**
     * Returns the new row id.
     */
    @Insert
    long insert(NotificationEntity notification);

    /**
     * Returns the new row id.
     */
    @Insert
    long insert(NotificationEntryEntity notificationEntry);

    @Update
    void update(NotificationEntity notification);

    @Query("DELETE FROM NotificationEntry WHERE notificationId = :notificationId")
    void deleteEntries(int notificationId);

    @Query("DELETE FROM Notification WHERE notificationId = :id")
    void deleteById(int id);

    @Query("DELETE FROM Notification")
    void deleteAll();
}
