package com.velronex.proxy.client.android;

public class CoreConstants {

    public static final String AUTH_URL = "https://chat.proxyhost.example/auth/token";

    public static final String BASE_API_URL = "https://chat.proxyhost.example";
    public static final String API_URL = BASE_API_URL + "/api";
    public static final String WEBSOCKET_URL = "wss://chat.proxyhost.example/websocket-new";

    public static final int UPDATE_CHANNEL_SUGGESTIONS_INTERVAL = 2 * 60 * 60;
}
