/*
 * Payload reporting whether the IRC connection is up, together with a nick, built empty and then
 * filled through setters.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class IRCConnectionStatusChanged extends AbstractWebSocketPayload {
    public static final String TYPE = "IRC_CONNECTION_STATUS_CHANGED";

    private boolean connectedToIRC;

    private String nick;

    /**
     * The only constructor, so every instance starts with type set to TYPE, connectedToIRC false
     * and nick null.
     */
    public IRCConnectionStatusChanged() {
        type = TYPE;
    }

    public boolean isConnectedToIRC() {
        return connectedToIRC;
    }

    public void setConnectedToIRC(boolean connectedToIRC) {
        this.connectedToIRC = connectedToIRC;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
