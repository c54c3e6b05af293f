/*
 * Abstract base for chat payloads, holding the id, name, read position, message index bounds and
 * notification switches that ChannelWS, ChannelInformation, Query and UserConfiguration inherit.
 * The fields are protected so subclass constructors can assign them directly, as ChannelWS does
 * with the notification switches. It never sets the type field itself; subclass constructors
 * assign it, some only in their full form.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public abstract class Chat extends AbstractWebSocketPayload {

    /**
     * Neither constructor sets the two index bounds, so they stay null until setFirstMessageIndex
     * or setLastMessageIndex is called.
     */
    protected Long firstMessageIndex;

    protected Long lastMessageIndex;

    protected String id;

    protected String name;

    /**
     * Boxed Long: the full constructor takes a primitive long, so the field is never null after
     * it, but it is null after the empty constructor, and setReadUntilIndex accepts null.
     */
    protected Long readUntilIndex;

    /**
     * Boxed Booleans, so null is possible; ChannelInformation passes false for both, while
     * ChannelWS and Query pass the caller's values through.
     */
    protected Boolean notificationForAllMessagesEnabled;

    protected Boolean vibrationOnNotificationEnabled;

    public Chat() {
    }

    public Chat(String id, String name, long readUntilIndex, Boolean notificationForAllMessagesEnabled, Boolean vibrationOnNotificationEnabled) {
        this.id = id;
        this.name = name;
        this.readUntilIndex = readUntilIndex;
        this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
        this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getNotificationForAllMessagesEnabled() {
        return notificationForAllMessagesEnabled;
    }

    public void setNotificationForAllMessagesEnabled(Boolean notificationForAllMessagesEnabled) {
        this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
    }

    public Boolean getVibrationOnNotificationEnabled() {
        return vibrationOnNotificationEnabled;
    }

    public void setVibrationOnNotificationEnabled(Boolean vibrationOnNotificationEnabled) {
        this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
    }

    public Long getReadUntilIndex() {
        return readUntilIndex;
    }

    public void setReadUntilIndex(Long readUntilIndex) {
        this.readUntilIndex = readUntilIndex;
    }

    public Long getFirstMessageIndex() {
        return firstMessageIndex;
    }

    public void setFirstMessageIndex(Long firstMessageIndex) {
        this.firstMessageIndex = firstMessageIndex;
    }

    public Long getLastMessageIndex() {
        return lastMessageIndex;
    }

    public void setLastMessageIndex(Long lastMessageIndex) {
        this.lastMessageIndex = lastMessageIndex;
    }
}
