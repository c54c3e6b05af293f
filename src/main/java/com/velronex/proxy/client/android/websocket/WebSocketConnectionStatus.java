package com.velronex.proxy.client.android.websocket;

/**
 * send() refuses DISCONNECTED and CONNECTING and treats every other state as ready to send.
 */
public enum WebSocketConnectionStatus {

    /**
     * WebSocket connection is not established.
     */
    DISCONNECTED,

    /**
     * WebSocket is about to establish a connection (waiting for onOpen() call).
     */
    CONNECTING,

    /**
     * WebSocket connection is established (onOpen() has been called).
     */
    CONNECTION_ESTABLISHED,

    /**
     * Has successfully logged in.
     */
    LOGGED_IN,

    /**
     * User must confirm their e-mail address.
     */
    EMAIL_CONFIRMATION,

    /**
     * User is connected to the IRC network.
     */
    ON_IRC,

    /**
     * The login has failed. Check LoginResult.Result for the reason
     */
    LOGIN_FAILED,

}
