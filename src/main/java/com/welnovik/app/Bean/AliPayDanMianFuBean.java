/*
 * Gson target for the Alipay contract status reply: a list of records, each carrying only a status
 * string. When the data key is absent, getData returns null, not an empty list.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 支付宝签约状态列表，只读第一条的 status。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class AliPayDanMianFuBean {
    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条签约记录。
     */
    public static class DataBean {
        /**
         * Kept as a string, so status values compare as text, with equals.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
