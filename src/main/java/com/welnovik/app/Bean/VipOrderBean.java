/*
 * Gson-mapped reply to creating a membership order; the new order's id sits one level down in
 * DataBean.
 */
package com.welnovik.app.Bean;

/**
 * 会员订单创建应答。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class VipOrderBean {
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
     * 新订单的 id。
     */
    public static class DataBean {
        /**
         * An int, so 0 reads the same as a missing key; getData() itself is null when data is
         * absent.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
