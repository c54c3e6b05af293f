/*
 * Holds two WorkManager workers. The outer one posts an empty JSON body to the leave endpoint of
 * the channel named by the "chatId" input. It adds the stored bearer token when one exists and
 * asks for a retry on any non-2xx status or exception. The nested WebsocketWorker opens the shared
 * websocket connection, and App schedules it periodically.
 */
package com.velronex.proxy.client.android;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.UnsafeOkHttpClient;
import com.velronex.proxy.client.android.websocket.WebSocketClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class ApiRequestWorker extends Worker {

    private static String LOG_TAG = "xxxxxxxxxxx";

    public ApiRequestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.v(LOG_TAG, "Starting");
        String chatId = getInputData().getString("chatId");

        OkHttpClient client = UnsafeOkHttpClient.createInstance(getApplicationContext());

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // POST requires a body, so an empty JSON one is sent.
        RequestBody body = RequestBody.create(JSON, "");

        Request.Builder builder = new Request.Builder()
                .url(CoreConstants.API_URL + "/channel/" + chatId + "/leave")
                .method("POST", body);

        String access_token = SharedPreferencesUtil.getString(getApplicationContext(), SharedPreferenceConstants.ACCESS_TOKEN);
        if (!StringUtils.isEmpty(access_token)) {
            builder.addHeader("Authorization", "Bearer " + access_token);
        }

        Request request = builder.build();

        // try-with-resources closes the response, so its connection is released whichever branch
        // returns.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                Log.v(LOG_TAG, "Finished successfully");
                return ListenableWorker.Result.success();
            } else {
                Log.v(LOG_TAG, "Failed - will be retried");
                // retry() makes WorkManager run the work again later, so a leave request outlives
                // temporary failures.
                return ListenableWorker.Result.retry();
            }
        } catch (Exception e) {
            Log.v(LOG_TAG, "Failed - will be retried", e);
            return ListenableWorker.Result.retry();
        }
    }

    public static class WebsocketWorker extends Worker {

        private static String LOG_TAG = "WebsocketWorker";

        public WebsocketWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public ListenableWorker.Result doWork() {
            Log.d(LOG_TAG, "Starting.");

            // connect is called on every run, and success is returned without checking whether the
            // connection came up.
            WebSocketClient.getInstance().connect(getApplicationContext());

            return ListenableWorker.Result.success();
        }
    }
}
