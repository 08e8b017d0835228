/*
 * Holds a server reply made of an int status, a text message and a nested object carrying one int
 * error code; each field is reached only through a plain getter and setter, with no checks.
 */
package com.welnovik.app.Bean;

/**
 * 创建小程序的状态。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class CreatMwxStateBean {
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
     * 微信返回的 errcode。
     */
    public static class DataBean {
        /**
         * An int, so a value that was never set reads as 0 and cannot be told apart from a real 0.
         */
        private int errcode;

        public int getErrcode() {
            return errcode;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }
    }
}
