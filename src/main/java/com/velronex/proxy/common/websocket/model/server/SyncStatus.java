/*
 * Server packet whose status, START or FINISH, marks where a sync begins and ends; status stays
 * null if the field is absent.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class SyncStatus extends AbstractWebSocketPayload {
    public static final String TYPE = "SYNC_STATUS";

    private Status status;

    public SyncStatus() {
        type = TYPE;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        START,
        FINISH
    }
}
