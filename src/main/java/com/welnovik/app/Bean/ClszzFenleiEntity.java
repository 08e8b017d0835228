/*
 * Gson target for a category list with int ids and names only. When it is used as a plain status
 * reply, data may be absent and getData then returns null, so only code and message are safe to
 * read.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 菜品分类列表（id 以 int 使用）。也用作只看 code 的通用应答。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class ClszzFenleiEntity {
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
     * 一个分类。
     */
    public static class DataBean {
        /**
         * An int, so a non-numeric id in the JSON makes Gson fail to parse the whole reply.
         */
        private int id;
        private String classifyname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClassifyname() {
            return classifyname;
        }

        public void setClassifyname(String classifyname) {
            this.classifyname = classifyname;
        }
    }
}
