/*
 * Holds the immutable settings that AsyncDownload and DownloadTask read: the kind of executor to
 * create, its size, and the connect and read timeouts in milliseconds. A Builder collects these
 * values, starting from one thread and the Constants defaults. The constructor copies the
 * builder's fields, so changing the builder later does not affect a configuration already built.
 */
package com.welnovik.app.utils.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pool and timeouts of AsyncDownload. Of the pool setters the last one called wins; the
 * default is a single thread.
 */
public class DownloadConfiguration {
    /**
     * These are the pool kinds; newExecutor treats any other value as a single-thread executor.
     */
    private static final int SINGLE = 0;
    private static final int FIXED = 1;
    private static final int CACHED = 2;

    private final int poolType;
    private final int poolSize;
    private final int connectionTimeout;
    private final int socketTimeout;

    private DownloadConfiguration(Builder builder) {
        this.poolType = builder.poolType;
        this.poolSize = builder.poolSize;
        this.connectionTimeout = builder.connectionTimeout;
        this.socketTimeout = builder.socketTimeout;
    }

    /**
     * Creates a new pool on every call. AsyncDownload.init calls it once per configuration and
     * shuts the previous pool down.
     */
    ExecutorService newExecutor() {
        switch (poolType) {
            case FIXED:
                return Executors.newFixedThreadPool(poolSize);
            case CACHED:
                return Executors.newCachedThreadPool();
            default:
                return Executors.newSingleThreadExecutor();
        }
    }

    int getConnectionTimeout() {
        return connectionTimeout;
    }

    int getSocketTimeout() {
        return socketTimeout;
    }

    String getUserAgent() {
        return Constants.USER_AGENT;
    }

    public static class Builder {
        private int poolType = SINGLE;
        /**
         * The size is read only for the fixed pool.
         */
        private int poolSize = 1;
        private int connectionTimeout = Constants.DEFAULT_TIMEOUT_CONNECTION;
        private int socketTimeout = Constants.DEFAULT_TIMEOUT_SOCKET;

        public Builder setFixedThreadPool(int size) {
            this.poolType = FIXED;
            // Sizes below 1 become 1, so setFixedThreadPool(0) gives one thread, because
            // newFixedThreadPool rejects zero.
            this.poolSize = Math.max(1, size);
            return this;
        }

        /**
         * Only the type changes; an earlier fixed size stays stored but is unused.
         */
        public Builder setSingleThreadExecutor() {
            this.poolType = SINGLE;
            return this;
        }

        /**
         * A cached pool grows with demand, so the number of concurrent downloads is not bounded.
         */
        public Builder setCachedThreadPool() {
            this.poolType = CACHED;
            return this;
        }

        /**
         * Milliseconds.
         */
        public Builder setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        /**
         * Read timeout in milliseconds.
         */
        public Builder setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public DownloadConfiguration build() {
            return new DownloadConfiguration(this);
        }
    }
}
