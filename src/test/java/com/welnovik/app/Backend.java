package com.welnovik.app;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.SpCache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** True when no request of the app's Volley queue still waits for its answer to be delivered. */
    public static boolean volleyIdle() {
        Object util = ReflectionHelpers.getStaticField(VolleyServiceUtil.class, "instance");
        if (util == null) return true;
        Set<?> current = ReflectionHelpers.getField(ReflectionHelpers.getField(util, "requestQueue"), "mCurrentRequests");
        synchronized (current) {
            return current.isEmpty();
        }
    }

    /**
     * A fresh user of the server (password 123456), stored in the app as a login would store it.
     * Tests that change shop data use their own user, so they do not depend on each other.
     */
    public static Store.User signIn() {
        unguard();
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

    /**
     * Clears the guards against quick repeated taps and toasts (ButterKnife's click debounce, the
     * picture library's double-tap and repeated-toast times): they keep their state in statics that
     * outlive a test, and a test taps much faster than a person.
     */
    public static void unguard() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastToastTime", 0L);
    }

    /**
     * Glide's disk cache and FileProvider's roots are kept in statics from the first test app that
     * used them, while each test has a new app with new folders: a test that shares a cached image
     * through the FileProvider starts both afresh.
     */
    public static void freshGlide() {
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * A URL on this machine whose server reads each request whole and then answers 200 with a body
     * shorter than its Content-Length, so that reading the reply's body fails with an IOException.
     */
    public static String truncatedReplyUrl() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    InputStream in = new BufferedInputStream(s.getInputStream());
                    StringBuilder head = new StringBuilder();
                    for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head.append((char) c);
                    Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                    for (long n = length.find() ? Long.parseLong(length.group(1)) : 0; n > 0 && in.read() >= 0; n--) { }
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    if (socket.isClosed()) return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/truncated";
    }
}
