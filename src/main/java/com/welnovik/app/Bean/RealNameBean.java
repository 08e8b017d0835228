/*
 * Gson-mapped reply for the real-name record: code and message wrap a DataBean with the review
 * state, reason, and the subject's type, name and number. Callers check data for null before
 * reading state.
 */
package com.welnovik.app.Bean;

/**
 * 实名认证信息。data 为 null 表示从未申请。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class RealNameBean {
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
     * type 为 "1" 是个人；bumber 为证件号或注册号。
     */
    public static class DataBean {
        /**
         * An absent key reads as 0, the same as a 0 that was sent.
         */
        private int state;
        private String reason;
        /**
         * Text, not an int, so the test is "1".equals(type), which is false for null; getType() ==
         * "1" can be false even for "1".
         */
        private String type;
        private String name;
        /**
         * Kept as text so leading zeros and letters survive parsing.
         */
        private String bumber;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBumber() {
            return bumber;
        }

        public void setBumber(String bumber) {
            this.bumber = bumber;
        }
    }
}
