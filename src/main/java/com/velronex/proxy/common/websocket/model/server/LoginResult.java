/*
 * Payload answering a login attempt with one of four Result values and a user status; it has only
 * the full constructor, so every instance starts with type set to TYPE.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class LoginResult extends AbstractWebSocketPayload {
    public static final String TYPE = "LOGIN_RESULT";

    private Result result;

    /**
     * Fully qualified because this package has its own UserStatus class, which the simple name
     * would resolve to here.
     */
    private com.velronex.proxy.common.UserStatus userStatus;

    public LoginResult(Result result, com.velronex.proxy.common.UserStatus userStatus) {
        this.type = TYPE;
        this.result = result;
        this.userStatus = userStatus;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public com.velronex.proxy.common.UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(com.velronex.proxy.common.UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public enum Result {
        SUCCESS,
        INVALID_CREDENTIALS,
        DEACTIVATED,
        VERSION_TOO_OLD
    }
}
