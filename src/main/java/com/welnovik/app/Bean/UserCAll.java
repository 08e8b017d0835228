/*
 * Gson-mapped reply holding the member count and the summed balance in a DataBean under code and
 * message.
 */
package com.welnovik.app.Bean;

/**
 * 会员总数和总余额。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class UserCAll {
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
     * all 单位为分。
     */
    public static class DataBean {
        /**
         * long rather than int keeps large sums exact: 3000000000 fen, which is 30,000,000.00
         * yuan, is above the int limit of 2147483647.
         */
        private long all;
        /**
         * Reads 0 both when there are no members and when the key is missing.
         */
        private int count;

        public long getAll() {
            return all;
        }

        public void setAll(long all) {
            this.all = all;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
