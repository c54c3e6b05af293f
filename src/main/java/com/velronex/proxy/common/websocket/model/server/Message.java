/*
 * Server packet for one chat message; it has only getters and a constructor that sets type, so
 * deserialization fills every other field. It carries the chat id, a per-chat index, sender, text,
 * timestamp and flags for own messages and channels. isNotice is derived from messageType rather
 * than stored.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.client.android.localdatabase.model.MessageType;
import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class Message extends AbstractWebSocketPayload {
    public static final String TYPE = "MESSAGE";

    private String id;

    private String chatId;

    /**
     * Position of the message within its chat, counting up from 1; /fix looks for gaps in these
     * indexes.
     */
    private long index;

    private MessageType messageType;

    private String from;

    private boolean fromMe;

    private String data;

    private long timestamp;

    private boolean channel;

    /**
     * Boxed, so a packet without the field leaves it null rather than false.
     */
    private Boolean unread;

    public Message() {
        type = TYPE;
    }

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public long getIndex() {
        return index;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getFrom() {
        return from;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public String getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isChannel() {
        return channel;
    }

    public Boolean getUnread() {
        return unread;
    }

    public boolean isNotice() {
        return messageType == MessageType.NOTICE;
    }
}
