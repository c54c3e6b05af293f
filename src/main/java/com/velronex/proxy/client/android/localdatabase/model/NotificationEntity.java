package com.velronex.proxy.client.android.localdatabase.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One shown notification per chat. count is how many messages it stands for, which may exceed
 * the number of its NotificationEntryEntity lines.
 */
@Entity(tableName = "Notification")
public class NotificationEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "notificationId")
    private int id;

    @ColumnInfo(name = "notificationChatId")
    private String chatId;

    @ColumnInfo(name = "notificationTitle")
    private String title;

    @ColumnInfo(name = "notificationCount")
    private int count;

    public NotificationEntity() {
    }

    /**
     * id stays 0, so Room assigns a new one on insert. count starts at 1 for the first message.
     */
    @Ignore
    public NotificationEntity(String chatId, String title) {
        this.chatId = chatId;
        this.title = title;
        this.count = 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
