/*
 * Derives every endpoint URL from one base URL that a system property can override; the websocket
 * URL replaces a leading http with ws, so https becomes wss.
 */
package com.velronex.proxy.client.android;

public class CoreConstants {

    public static final String BASE_API_URL = System.getProperty("proxy.base.url", "https://chat.proxyhost.example");

    public static final String AUTH_URL = BASE_API_URL + "/auth/token";
    public static final String API_URL = BASE_API_URL + "/api";
    public static final String WEBSOCKET_URL = BASE_API_URL.replaceFirst("^http", "ws") + "/websocket-new";

    public static final int UPDATE_CHANNEL_SUGGESTIONS_INTERVAL = 2 * 60 * 60;
}
