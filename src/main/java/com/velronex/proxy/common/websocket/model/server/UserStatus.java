/*
 * Payload carrying a user status value and an optional chat id; its three constructors chain into
 * the empty one, so each of them sets type to TYPE.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class UserStatus extends AbstractWebSocketPayload {
    public static final String TYPE = "USER_STATUS";

    /**
     * Fully qualified because the simple name UserStatus here would refer to this class itself.
     */
    private com.velronex.proxy.common.UserStatus status;

    private String chatId;

    public UserStatus() {
        type = TYPE;
    }

    public UserStatus(com.velronex.proxy.common.UserStatus status) {
        this();
        this.status = status;
    }

    /**
     * chatId stays null when one of the shorter constructors is used.
     */
    public UserStatus(com.velronex.proxy.common.UserStatus status, String chatId) {
        this(status);
        this.chatId = chatId;
    }

    public com.velronex.proxy.common.UserStatus getStatus() {
        return status;
    }

    public void setStatus(com.velronex.proxy.common.UserStatus status) {
        this.status = status;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
