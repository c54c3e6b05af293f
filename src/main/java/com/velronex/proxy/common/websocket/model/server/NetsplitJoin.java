/*
 * Server NETSPLIT_JOIN packet giving the chat id, the nick, and that nick's op and voice flags. It
 * has getters only, so deserialization fills its fields.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class NetsplitJoin extends AbstractWebSocketPayload {
    public static final String TYPE = "NETSPLIT_JOIN";

    private String chatId;

    private String nick;

    private boolean op;

    private boolean voice;

    public NetsplitJoin() {
        type = TYPE;
    }

    public String getChatId() {
        return chatId;
    }

    public String getNick() {
        return nick;
    }

    public boolean isOp() {
        return op;
    }

    public boolean isVoice() {
        return voice;
    }
}
