/*
 * Builds an OkHttpClient straight from a builder left at OkHttp's default settings.
 */
package com.velronex.proxy.client.android.websocket;

import android.content.Context;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {

    public static OkHttpClient createInstance(Context context) {
        return new OkHttpClient.Builder().build();
    }
}
