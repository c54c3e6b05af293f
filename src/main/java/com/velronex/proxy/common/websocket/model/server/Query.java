/*
 * Chat payload for a query, adding the latest message, an internal flag and a closed flag on top
 * of the Chat fields.
 */
package com.velronex.proxy.common.websocket.model.server;

public class Query extends Chat {
    public static final String TYPE = "QUERY";

    private Boolean closed;

    private Message lastMessage;

    private Boolean internal;

    public Query() {
    }

    /**
     * Sets type to TYPE and passes the notification switches on to Chat unchanged. closed is not a
     * parameter, so it stays null until setClosed is called, and the two message index bounds stay
     * null as well.
     */
    public Query(String id, String name, long readUntilIndex, Boolean notificationForAllMessagesEnabled,
                 Boolean vibrationOnNotificationEnabled, Message lastMessage, Boolean internal) {
        super(id, name, readUntilIndex, notificationForAllMessagesEnabled, vibrationOnNotificationEnabled);
        this.type = TYPE;
        this.lastMessage = lastMessage;
        this.internal = internal;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Boolean getInternal() {
        return internal;
    }

    public void setInternal(Boolean internal) {
        this.internal = internal;
    }

    public Boolean getClosed() {
        return closed;
    }

    public void setClosed(Boolean closed) {
        this.closed = closed;
    }
}
