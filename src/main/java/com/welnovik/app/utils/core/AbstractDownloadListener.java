package com.welnovik.app.utils.core;

/**
 * Download events, delivered on the main thread: onStart, then onProgressUpdate(0..100), then one
 * of onSuccess / onFailure / onCancel, and always onFinish last.
 */
public abstract class AbstractDownloadListener {

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onProgressUpdate(int rate);

    public abstract void onCancel();

    public abstract void onFailure(String errMsg);

    public abstract void onSuccess();
}
