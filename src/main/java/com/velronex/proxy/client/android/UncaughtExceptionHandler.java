/*
 * Wraps the previous uncaught-exception handler. On a crash it sends the exception's message and
 * full stack trace as an ErrorReport over the websocket client. It then passes the same thread and
 * throwable to the wrapped handler, so that handler's normal handling still follows.
 */
package com.velronex.proxy.client.android;

import androidx.annotation.NonNull;

import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.common.websocket.model.client.ErrorReport;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    public UncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
        this.defaultUncaughtExceptionHandler = defaultUncaughtExceptionHandler;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        WebSocketClient.getInstance().send(new ErrorReport(throwable.getMessage(), ExceptionUtils.getStackTrace(throwable)));
        defaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
    }
}
