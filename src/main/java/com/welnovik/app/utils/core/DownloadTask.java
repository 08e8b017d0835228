/*
 * Runs one download as a Runnable. It opens an HTTP connection with the configured timeouts and
 * user agent, streams the body into a .part temp file beside the target, and on completion moves
 * the temp file into the target's place. Events go to the main-thread Handler in this order:
 * onStart, percentage updates, then one of onSuccess, onFailure or onCancel, and finally onFinish
 * from the finally block. cancel may be called from any thread.
 */
package com.welnovik.app.utils.core;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP download into DownloadParams' save path, run on AsyncDownload's pool. The data goes to
 * a temporary file next to the target, which replaces the target only when complete. Listener
 * calls are posted to the main thread.
 */
public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    private final DownloadParams downloadParams;
    private final AbstractDownloadListener listener;
    private final DownloadConfiguration configuration;
    private final Handler mainHandler;
    /**
     * Volatile so that a cancel from another thread is seen by the copy loop.
     */
    private volatile boolean cancelled;

    DownloadTask(DownloadParams downloadParams, AbstractDownloadListener listener,
                 DownloadConfiguration configuration, Handler mainHandler) {
        this.downloadParams = downloadParams;
        this.listener = listener;
        this.configuration = configuration;
        this.mainHandler = mainHandler;
    }

    public DownloadParams getDownloadParams() {
        return downloadParams;
    }

    /**
     * Stops the transfer at the next buffer; the listener then gets onCancel and onFinish.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // Made absolute so that getParentFile is not null for a bare relative name such as
        // "a.apk".
        File target = new File(downloadParams.getSavePath()).getAbsoluteFile();
        File temp = null;
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The temp file sits in the target's directory, which keeps the later rename within
            // one file system. Its random name keeps two runs for the same path apart.
            temp = File.createTempFile(target.getName(), ".part", dir);
            connection = (HttpURLConnection) new URL(downloadParams.getUrl()).openConnection();
            connection.setConnectTimeout(configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            connection.setRequestProperty("User-Agent", configuration.getUserAgent());
            int code = connection.getResponseCode();
            // Only 2xx codes pass. A 404, for example, becomes an IOException, and so onFailure,
            // without any body being read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            // This is -1 when the server gives no length, and then no progress is posted until the
            // final 100.
            long total = connection.getContentLength();
            long done = 0;
            int lastRate = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // The flag is checked before each read, so a cancel takes effect after at most one
                // more buffer of up to 8192 bytes.
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // The product is computed as a long, so large files do not overflow. For
                        // example, 4096 of 8192 bytes gives 50. A rate is posted only when it
                        // changes.
                        int rate = (int) (done * 100 / total);
                        if (rate != lastRate) {
                            lastRate = rate;
                            postProgress(rate);
                        }
                    }
                }
            } finally {
                // Closes both streams whichever way the loop ends; the connection itself is
                // released in the outer finally.
                out.close();
                in.close();
            }
            if (cancelled) {
                temp.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                });
            } else {
                // An existing target is deleted first, because renameTo may refuse to overwrite
                // it. If either step fails, the method goes to onFailure, and the catch removes
                // the temp file.
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("无法保存到 " + target);
                }
                // Ensures the listener sees 100 even when the length was unknown.
                if (lastRate != 100) {
                    postProgress(100);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }
        } catch (final Exception e) {
            Log.e(TAG, "download failed: " + downloadParams.getUrl(), e);
            if (temp != null) {
                temp.delete();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Falls back to toString when the exception has no message, so errMsg is never
                    // null.
                    listener.onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Posted in finally, so onFinish follows whichever outcome was posted, in Handler
            // order.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
        }
    }

    private void postProgress(final int rate) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProgressUpdate(rate);
            }
        });
    }

    private void post(Runnable runnable) {
        // With a null listener nothing is posted, but the download still runs.
        if (listener != null) {
            mainHandler.post(runnable);
        }
    }
}
