/*
 * Holds the read position, the latest and preview messages and the per-chat notification and
 * vibration switches for chat records. The id and name are left to each subclass. Subclasses such
 * as QueryEntity set these protected fields directly in their constructors.
 */
package com.velronex.proxy.client.android.localdatabase.model;

public abstract class AbstractChatEntity {

    /**
     * Index up to which the chat counts as read; it stays 0 until a constructor or setter assigns
     * it.
     */
    protected long readUntilIndex;

    protected MessageEntity lastMessage;

    protected MessageEntity previewMessage;

    protected boolean notificationForAllMessagesEnabled;

    protected boolean vibrationOnNotificationEnabled;

    /**
     * Each subclass supplies its own id field, so the base class stores no key.
     */
    public abstract String getId();

    public abstract String getName();

    public abstract void setName(String name);

    public long getReadUntilIndex() {
        return readUntilIndex;
    }

    public void setReadUntilIndex(long readUntilIndex) {
        this.readUntilIndex = readUntilIndex;
    }

    public MessageEntity getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageEntity lastMessage) {
        this.lastMessage = lastMessage;
    }

    public MessageEntity getPreviewMessage() {
        return previewMessage;
    }

    public void setPreviewMessage(MessageEntity previewMessage) {
        this.previewMessage = previewMessage;
    }

    public boolean isNotificationForAllMessagesEnabled() {
        return notificationForAllMessagesEnabled;
    }

    public void setNotificationForAllMessagesEnabled(boolean notificationForAllMessagesEnabled) {
        this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
    }

    public boolean isVibrationOnNotificationEnabled() {
        return vibrationOnNotificationEnabled;
    }

    public void setVibrationOnNotificationEnabled(boolean vibrationOnNotificationEnabled) {
        this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
    }
}
