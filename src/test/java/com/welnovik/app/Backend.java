package com.welnovik.app;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stubs/ backend once per test JVM and points API_URL.HostIp at it before API_URL loads. */
public final class Backend {
    public static final StubServer SERVER = start();

    private static StubServer start() {
        StubServer server = StubServer.start(0);
        System.setProperty("welnovik.host", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out waiting");
    }
}
