/*
 * Describes one member of a channel by nick, user and host, with op and voice flags and the name
 * of a matching internal account, all held as plain mutable fields with no checks.
 */
package com.velronex.proxy.common.websocket.model.server;

/**
 * User on channel with information about internal users.
 */
public class ChanUser {
    private String nick;

    private String user;

    private String host;

    /**
     * op and voice are boxed Booleans, so each can be null besides true or false; unboxing the
     * result of isOp() or isVoice() into a boolean throws NullPointerException when it is null.
     */
    private Boolean op;

    private Boolean voice;

    /**
     * Stored as given, null included; nothing in this class ties it to nick.
     */
    private String internalUsername;

    public ChanUser(String nick, String user, String host, Boolean op, Boolean voice, String internalUsername) {
        this.nick = nick;
        this.user = user;
        this.host = host;
        this.op = op;
        this.voice = voice;
        this.internalUsername = internalUsername;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Boolean isOp() {
        return op;
    }

    public void setOp(Boolean op) {
        this.op = op;
    }

    public Boolean isVoice() {
        return voice;
    }

    public void setVoice(Boolean voice) {
        this.voice = voice;
    }

    public String getInternalUsername() {
        return internalUsername;
    }

    public void setInternalUsername(String internalUsername) {
        this.internalUsername = internalUsername;
    }
}
