/*
 * Gson target for the dish category list, where ids are strings. Each category also carries its
 * shop id, a name and a local selection flag.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 菜品分类列表（id 以字符串使用）。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class ClazzIfyBean {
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
     * 一个分类。click 只用于界面选中状态，JSON 里没有。
     */
    public static class DataBean {
        /**
         * A string, so comparisons must use equals rather than ==.
         */
        private String id;
        private String shopid;
        private String classifyname;
        /**
         * Private, with isClick and setClick, unlike the public isclick in AliPayhangye; it starts
         * false for every parsed category, so nothing is selected until the UI sets one.
         */
        private boolean click;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getClassifyname() {
            return classifyname;
        }

        public void setClassifyname(String classifyname) {
            this.classifyname = classifyname;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
