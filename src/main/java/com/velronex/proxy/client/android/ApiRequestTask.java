/*
 * Runs one JSON REST call on a background thread and hands the outcome to onSuccess or onError on
 * the main thread. The constructor fixes the method, URL, optional request object and result
 * class. doInBackground serializes the request with Gson, adds the stored access token as a bearer
 * header, executes the call and parses the body. onPostExecute then reads the success flag and
 * exception that doInBackground left in fields.
 */
package com.velronex.proxy.client.android;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.client.android.websocket.UnsafeOkHttpClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public abstract class ApiRequestTask<S, T> extends AsyncTask<String, Void, T> {

    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final String DELETE = "DELETE";

    private static final String LOG_TAG = "API";

    private String url;
    private String method;

    private Class<T> resultClass;

    private Response httpResponse;
    private boolean success;
    private Exception exception;

    private S requestObject;

    private Context context;

    public ApiRequestTask(Context context, String method, String url) {
        this(context, method, url, null, null);
    }

    /**
     * resultClass is raw, so callers may pass any Class; when it is null the body is still read
     * but never parsed, and the result stays null.
     */
    public ApiRequestTask(Context context, String method, String url, S requestObject, Class resultClass) {
        this.context = context;
        this.method = method;
        this.url = url;
        this.requestObject = requestObject;
        this.resultClass = resultClass;
    }

    @Override
    protected T doInBackground(String... strings) {
        T res = null;

        OkHttpClient client = UnsafeOkHttpClient.createInstance(this.context);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = null;

        if (requestObject != null) {
            body = RequestBody.create(JSON, new Gson().toJson(requestObject));
        }

        // OkHttp rejects a null body for POST, so a body-less POST gets an empty JSON body
        // instead; GET and DELETE keep a null body.
        if (body == null && this.method.equals(POST)) {
            body = RequestBody.create(JSON, "");
        }

        Request.Builder builder = new Request.Builder()
                .url(this.url)
                .method(this.method, body);

        String access_token = SharedPreferencesUtil.getString(context, SharedPreferenceConstants.ACCESS_TOKEN);
        if (!StringUtils.isEmpty(access_token)) {
            builder.addHeader("Authorization", "Bearer " + access_token);
        }

        Request request = builder
                .build();

        try {
            this.httpResponse = client.newCall(request).execute();
            // success is set from the status before the body is read, so it reflects the HTTP
            // status code alone.
            this.success = httpResponse.isSuccessful();

            String responseStr = this.httpResponse.body().string();
            if (StringUtils.isNotEmpty(responseStr) && resultClass != null) {
                res = new Gson().fromJson(responseStr, resultClass);
            }
        } catch (Exception e) {
            exception = e;
            Log.e(LOG_TAG, "Rest call failed", e);
        }

        return res;
    }

    @Override
    protected void onPostExecute(T result) {
        // success is false either for a non-2xx status or when the call threw before a response
        // arrived; in that case httpResponse is null and exception holds the cause.
        if (this.success) {
            onSuccess(result);
        } else {
            onError(httpResponse, result, exception);
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onError(Response response, T result, Exception ex);
}
