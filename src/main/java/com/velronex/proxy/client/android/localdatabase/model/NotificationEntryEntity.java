package com.velronex.proxy.client.android.localdatabase.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "notification_entry")
public class NotificationEntryEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Not unique or a key, so many rows may carry the same value.
     */
    private int notificationId;

    private String messageEntryId;

    private String messageEntryText;

    public NotificationEntryEntity() {
    }

    @Ignore
    public NotificationEntryEntity(int notificationId, String messageEntryId, String messageEntryText) {
        this.notificationId = notificationId;
        this.messageEntryId = messageEntryId;
        this.messageEntryText = messageEntryText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getMessageEntryId() {
        return messageEntryId;
    }

    public void setMessageEntryId(String messageEntryId) {
        this.messageEntryId = messageEntryId;
    }

    public String getMessageEntryText() {
        return messageEntryText;
    }

    public void setMessageEntryText(String messageEntryText) {
        this.messageEntryText = messageEntryText;
    }
}
