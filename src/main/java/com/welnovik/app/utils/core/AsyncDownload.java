package com.welnovik.app.utils.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * Runs downloads on the pool of the last configuration given to init(). Starting a URL again
 * cancels the earlier download of that URL (DownloadQueue).
 */
public class AsyncDownload {
    private static AsyncDownload instance;

    private final DownloadQueue queue = new DownloadQueue();
    private DownloadConfiguration configuration;
    private ExecutorService executor;

    private AsyncDownload() {
    }

    public static synchronized AsyncDownload getInstance() {
        if (instance == null) {
            instance = new AsyncDownload();
        }
        return instance;
    }

    /**
     * May be called again; the new configuration replaces the old one, and downloads already
     * running on the old pool are let finish.
     */
    public synchronized void init(DownloadConfiguration configuration) {
        this.configuration = configuration;
        if (executor != null) {
            executor.shutdown();
        }
        executor = configuration.newExecutor();
    }

    public synchronized void download(DownloadParams params, DownloadListener listener) {
        if (configuration == null) {
            init(new DownloadConfiguration.Builder().build());
        }
        queue.cancel(params.getUrl());
        DownloadTask task = new DownloadTask(params, listener, configuration, new Handler(Looper.getMainLooper()));
        queue.add(task);
        executor.execute(task);
    }
}
