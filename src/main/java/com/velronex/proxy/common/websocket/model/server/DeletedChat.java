/*
 * Payload telling that a chat was deleted, giving its id and a boolean telling whether that chat
 * was a channel.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class DeletedChat extends AbstractWebSocketPayload {
    public static final String TYPE = "DELETED_CHAT";

    private String chatId;

    private boolean channel;

    /**
     * Leaves type unset, chatId null and channel false; only the two-argument constructor assigns
     * TYPE.
     */
    public DeletedChat() {
    }

    public DeletedChat(String chatId, boolean channel) {
        this.type = TYPE;
        this.chatId = chatId;
        this.channel = channel;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isChannel() {
        return channel;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }
}
