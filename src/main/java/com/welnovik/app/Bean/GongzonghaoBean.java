/*
 * Wraps a server reply whose data object has two strings, an image address for a QR code and an
 * appid; getData() returns null until data is set.
 */
package com.welnovik.app.Bean;

/**
 * 公众号授权信息。也用作充值档位增删的应答。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class GongzonghaoBean {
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
     * 授权二维码地址和已授权公众号的 appid。
     */
    public static class DataBean {
        private String ewmurl;
        /**
         * Null and empty string are both possible, and this class treats neither specially.
         */
        private String appid_gzh;

        public String getEwmurl() {
            return ewmurl;
        }

        public void setEwmurl(String ewmurl) {
            this.ewmurl = ewmurl;
        }

        public String getAppid_gzh() {
            return appid_gzh;
        }

        public void setAppid_gzh(String appid_gzh) {
            this.appid_gzh = appid_gzh;
        }
    }
}
