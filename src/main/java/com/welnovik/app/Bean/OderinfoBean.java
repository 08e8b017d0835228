/*
 * Gson-mapped reply for one order's details: the outer object carries code and message, and
 * DataEntity holds the order with its contact, payment and status fields. Every field maps by its
 * exact name, so renaming one, even to fix spelling, silently breaks parsing and leaves that field
 * at its default. Missing keys leave ints at 0, the double at 0.0 and references at null.
 */
package com.welnovik.app.Bean;

import java.math.BigDecimal;

/**
 * 订单详情。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class OderinfoBean {
    private int code;
    private String message;
    /**
     * Null when the reply has no data key or has a JSON null there, so callers must check it
     * before reading any order field, above all when code is not 200.
     */
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * payment、giftmoney 单位为分。beizutext 被直接当字段读取，所以是 public。
     */
    public static class DataEntity {
        private String order_id;
        private String canzhuohao;
        private String name;
        private String phone;
        private String address;
        private String pay_order;
        private String create_time;
        /**
         * Declared String, so the JSON value must be a string; an object or array here makes Gson
         * throw instead of mapping it, and any structure inside has to be parsed separately.
         */
        private String shopjson;
        /**
         * A missing key reads as 0, the same as a real 0, so a check on this value cannot tell the
         * two apart.
         */
        private int status;
        private int payment_type;
        private int paymentnumber;
        /**
         * BigDecimal keeps the JSON number exact; with the unit in fen, 1250 becomes 12.50 yuan
         * after dividing by 100, with no float rounding.
         */
        private BigDecimal payment;
        private BigDecimal giftmoney;
        /**
         * Unlike payment and giftmoney this is a double, so decimal values are binary
         * approximations, and 0.0 also stands for an absent key.
         */
        private double youfei;
        public String beizutext;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getCanzhuohao() {
            return canzhuohao;
        }

        public void setCanzhuohao(String canzhuohao) {
            this.canzhuohao = canzhuohao;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPay_order() {
            return pay_order;
        }

        public void setPay_order(String pay_order) {
            this.pay_order = pay_order;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getShopjson() {
            return shopjson;
        }

        public void setShopjson(String shopjson) {
            this.shopjson = shopjson;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(int payment_type) {
            this.payment_type = payment_type;
        }

        public int getPaymentnumber() {
            return paymentnumber;
        }

        public void setPaymentnumber(int paymentnumber) {
            this.paymentnumber = paymentnumber;
        }

        public BigDecimal getPayment() {
            return payment;
        }

        public void setPayment(BigDecimal payment) {
            this.payment = payment;
        }

        public BigDecimal getGiftmoney() {
            return giftmoney;
        }

        public void setGiftmoney(BigDecimal giftmoney) {
            this.giftmoney = giftmoney;
        }

        public double getYoufei() {
            return youfei;
        }

        public void setYoufei(double youfei) {
            this.youfei = youfei;
        }

        public String getBeizutext() {
            return beizutext;
        }

        public void setBeizutext(String beizutext) {
            this.beizutext = beizutext;
        }
    }
}
