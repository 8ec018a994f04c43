package com.ralnerix.schoolkhb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.SchoolServer;

/** The tests' one way to the server replacement: started once per JVM, on a free port, with schoolkhb.server at it. */
public final class TestServer {
    private static SchoolServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
            System.setProperty("schoolkhb.server", "http://localhost:" + server.getPort() + "/");
        }
    }

    /** Runs the main looper until the condition holds: Volley's answers arrive there. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("not shown within 10 s");
    }
}
