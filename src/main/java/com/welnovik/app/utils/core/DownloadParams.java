package com.welnovik.app.utils.core;

/**
 * What to fetch and the file path to store it at.
 */
public class DownloadParams {
    private final String url;
    private final String savePath;

    public DownloadParams(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }
}
