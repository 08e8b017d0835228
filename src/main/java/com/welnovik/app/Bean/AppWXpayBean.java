/*
 * Gson target for WeChat App pay parameters: one DataBean holding six values, all as strings. The
 * fields are public and also wrapped by getters and setters, so either access path reads the same
 * value.
 */
package com.welnovik.app.Bean;

/**
 * 微信 App 支付参数。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class AppWXpayBean {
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
     * 调用方直接读字段，所以字段是 public。
     */
    public static class DataBean {
        /**
         * Lower-case JSON names such as appid and noncestr differ from the camel-case fields of
         * the WeChat SDK request object, so copying into it maps each value by hand.
         */
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        /**
         * A string, not a number, so it can be handed on without conversion.
         */
        public String timestamp;
        public String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
