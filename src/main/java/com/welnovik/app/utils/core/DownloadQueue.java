/*
 * Keeps download tasks in a list with the newest first and cancels each task whose parameters
 * carry a given URL.
 */
package com.welnovik.app.utils.core;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueue {
    private List<DownloadTask> queue;
    private static final String TAG = "DownloadQueue";

    public DownloadQueue() {
        this.queue = new ArrayList<DownloadTask>();
    }

    public int size() {
        return isEmpty() ? 0 : this.queue.size();
    }

    public boolean isEmpty() {
        return this.queue == null || this.queue.isEmpty();
    }

    public void add(DownloadTask task) {
        if (queue == null)
            return;
        // Inserting at index 0 means iteration visits the most recently added task first.
        queue.add(0, task);
    }

    public void cancel(String url) {
        if (!isEmpty()) {
            for (DownloadTask task : queue) {
                // Cancels every task with an exactly equal URL string, not only the first match.
                if (task.getDownloadParams().getUrl().equals(url))
                    task.cancel();
            }
        }
    }

}
