/*
 * Wraps a server reply whose data is a bare list of strings, with no nested object, alongside the
 * status and message.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 字符串列表（行业名或银行名）。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class HangyeBean {
    private int code;
    private String message;
    /**
     * Null until set; readers need to handle a missing list and an empty list separately.
     */
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
