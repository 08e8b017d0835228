package com.welnovik.app;

import android.os.Looper;

import org.robolectric.Shadows;

import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.SpCache;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.Store;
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

    /**
     * A fresh user of the server (password 123456), stored in the app as a login would store it.
     * Tests that change shop data use their own user, so they do not depend on each other.
     */
    public static Store.User signIn() {
        Store store = SERVER.store;
        synchronized (store) {
            String phone = "139" + String.format("%08d", store.nextId());
            Store.User u = store.addUser(phone, MD5Util.md5("123456"));
            String token = UUID.randomUUID().toString();
            store.tokens.put(token, u.id);
            SpCache.putString("Privacyvison", "1");
            SpCache.putString("token", token);
            SpCache.putString("uid", u.id + "");
            SpCache.putString("useruid", u.id + "");
            SpCache.putString("username", u.username);
            SpCache.putString("userphone", u.phone);
            return u;
        }
    }
}
