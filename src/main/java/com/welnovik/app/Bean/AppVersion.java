/*
 * Gson target for the version-check reply, which holds one DataBean object rather than a list.
 * Every DataBean field is a string, isforce included, so callers compare text such as "1" instead
 * of a boolean.
 */
package com.welnovik.app.Bean;

/**
 * App 版本信息。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class AppVersion {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * verson 形如 "1.0.3"；isforce 为 "1" 时强制更新。
     */
    public static class DataBean {
        /**
         * Spelled verson to match the JSON key; renaming the field would stop Gson from filling
         * it.
         */
        private String verson;
        private String downloadurl;
        private String isforce;
        private String content;

        public String getVerson() {
            return verson;
        }

        public void setVerson(String verson) {
            this.verson = verson;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getIsforce() {
            return isforce;
        }

        public void setIsforce(String isforce) {
            this.isforce = isforce;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
