/*
 * Concrete listener whose every callback (start, finish, progress, cancel, failure, success) has
 * an empty body, so an extending class can override only the events it needs.
 */
package com.welnovik.app.utils.core;

public class DownloadListener extends AbstractDownloadListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgressUpdate(int rate) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailure(String errMsg) {

    }

    @Override
    public void onSuccess() {

    }
}
