/*
 * Payload with a user's nick, email address, notification switch and IRC presence. It extends
 * Chat, yet neither constructor fills any Chat field, so id, name, read position and index bounds
 * stay null unless set.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.rest.IRCPresence;

public class UserConfiguration extends Chat {
    public static final String TYPE = "USER_CONFIGURATION";

    private String nick;

    private String emailAddress;

    private boolean notificationsDisabled;

    private IRCPresence ircPresence;

    public UserConfiguration() {
        type = TYPE;
    }

    /**
     * Calls this() first, so type is set to TYPE before the other fields are assigned.
     */
    public UserConfiguration(String nick, String emailAddress, boolean notificationsDisabled, IRCPresence ircPresence) {
        this();
        this.nick = nick;
        this.emailAddress = emailAddress;
        this.notificationsDisabled = notificationsDisabled;
        this.ircPresence = ircPresence;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Boolean getNotificationsDisabled() {
        return notificationsDisabled;
    }

    /**
     * Takes a Boolean but stores it in a primitive field, so passing null throws
     * NullPointerException on unboxing; getNotificationsDisabled boxes the same value back, so it
     * never returns null.
     */
    public void setNotificationsDisabled(Boolean notificationsDisabled) {
        this.notificationsDisabled = notificationsDisabled;
    }

    public boolean isNotificationsDisabled() {
        return notificationsDisabled;
    }

    public IRCPresence getIrcPresence() {
        return ircPresence;
    }

    public void setIrcPresence(IRCPresence ircPresence) {
        this.ircPresence = ircPresence;
    }
}
