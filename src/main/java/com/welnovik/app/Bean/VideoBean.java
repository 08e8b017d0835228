/*
 * Gson-mapped list of teaching videos, each a title and a url string, read from a JSON object with
 * a list key.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 教学视频列表（无 code/message）。
 */
public class VideoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个视频。
     */
    public static class ListBean {
        private String title;
        /**
         * Kept as plain text and null when absent, so a player must check it before loading.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
