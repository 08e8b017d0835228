/*
 * Gson-mapped reply to a scan-to-pay request whose data is a flat String; callers branch on
 * getCode() and can still read the order number from getData() on the non-200 paths.
 */
package com.welnovik.app.Bean;

/**
 * 扫码支付应答。data 为订单号（201/202 时也有）。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class SaomapayBean {
    private int code;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
