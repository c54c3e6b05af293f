package com.velronex.proxy.client.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.websocket.Parser;
import com.velronex.proxy.client.android.websocket.WebSocketClient;
import com.velronex.proxy.client.android.websocket.WebSocketConnectionStatus;
import com.velronex.proxy.stub.ProxyServerStub;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against one server stand-in per sandbox: the app reads the
 * server's address once, when CoreConstants loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final ProxyServerStub server = new ProxyServerStub();

    static {
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("proxy.base.url", server.url());
        System.setProperty("proxy.clis.url", server.clisUrl());
    }

    protected App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while background threads go on. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The app's singletons outlive a test's application: each test starts without them. */
    @After
    public void resetSingletons() throws Exception {
        WebSocketClient client = WebSocketClient.getInstance();
        if (client.getConnectionStatus() != WebSocketConnectionStatus.DISCONNECTED) {
            client.disconnect();
        }
        AppDatabase.getInstance(app()).close();
        for (Class<?> type : new Class<?>[]{WebSocketClient.class, Parser.class, AppDatabase.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
