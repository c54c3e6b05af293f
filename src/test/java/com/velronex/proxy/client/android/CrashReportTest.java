package com.velronex.proxy.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashReportTest extends AppTestBase {

    @Test
    public void aCrashIsReportedThenHandedOn() throws Exception {
        signIn("a32crash");
        connect();
        // Stands in for the platform's handler that App's crash reporter found installed.
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        ((UncaughtExceptionHandler) Thread.getDefaultUncaughtExceptionHandler()).defaultUncaughtExceptionHandler =
                (thread, throwable) -> handedOn.add(throwable);

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("a32 boom");
        });
        crashing.start();
        // join ensures the uncaught-exception handler has finished on the crashing thread before
        // the report is polled for.
        crashing.join();

        waitUntil(() -> !received("a32crash", "ERROR_REPORT").isEmpty());
        String report = received("a32crash", "ERROR_REPORT").get(0);
        assertTrue(report, report.contains("\"message\":\"a32 boom\""));
        assertTrue(report, report.contains("java.lang.IllegalStateException: a32 boom"));
        assertEquals(1, handedOn.size());
        assertEquals("a32 boom", handedOn.get(0).getMessage());
    }
}
