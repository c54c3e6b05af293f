/*
 * Payload announcing a new channel with its id, its name and two notification switches. It extends
 * AbstractWebSocketPayload directly rather than Chat, so it keeps its own id and name fields and
 * uses primitive booleans where Chat uses nullable Booleans. The TYPE constant is declared, but
 * neither constructor here assigns it to the inherited type field.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class ChannelCreated extends AbstractWebSocketPayload {
    public static final String TYPE = "CHANNEL_CREATED";

    private String id;

    private String name;

    /**
     * Primitive, so an instance built with the empty constructor reports false, not null, for both
     * switches.
     */
    private boolean notificationForAllMessagesEnabled;

    private boolean vibrationOnNotificationEnabled;

    public ChannelCreated() {
    }

    public ChannelCreated(String id, String name, boolean notificationForAllMessagesEnabled, boolean vibrationOnNotificationEnabled) {
        this.id = id;
        this.name = name;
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

    public boolean isNotificationForAllMessagesEnabled() {
        return notificationForAllMessagesEnabled;
    }

    public void setNotificationForAllMessagesEnabled(boolean notificationForAllMessagesEnabled) {
        this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
    }

    public boolean isVibrationOnNotificationEnabled() {
        return vibrationOnNotificationEnabled;
    }

    public void setVibrationOnNotificationEnabled(boolean vibrationOnNotificationEnabled) {
        this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
    }
}
