/*
 * Gson target for the two-level Alipay industry list. The nested DataBean uses its own type for
 * children, so one class describes both levels and any deeper level the JSON might hold.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 支付宝行业两级列表。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class AliPayhangye {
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
     * 一个行业，list 为下一级。isclick 只用于界面高亮，JSON 里没有。
     */
    public static class DataBean {
        private int id;
        private String name;
        /**
         * Null for entries whose JSON has no list key; Gson leaves absent keys unset.
         */
        private List<DataBean> list;
        /**
         * Public and without accessors; it starts false, and Gson would still fill it if a reply
         * ever carried an isclick key.
         */
        public boolean isclick;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }
    }
}
