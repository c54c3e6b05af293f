/*
 * Server NETSPLIT_QUIT packet naming the chat and the nick it concerns; it has getters only and is
 * filled by deserialization.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class NetsplitQuit extends AbstractWebSocketPayload {
    public static final String TYPE = "NETSPLIT_QUIT";

    private String chatId;

    private String nick;

    public NetsplitQuit() {
        type = TYPE;
    }

    public String getChatId() {
        return chatId;
    }

    public String getNick() {
        return nick;
    }
}
