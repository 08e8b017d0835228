/*
 * Gson target for the settlement bank card reply: a list of card records, each with seven string
 * fields named after the snake-case JSON keys. It has plain accessors only; nothing here checks or
 * formats the values.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 结算银行卡信息，调用方只读第一条。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class BanckInfoBean {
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

    /**
     * Null when the reply has no data key, so reading the first record needs a null and size check
     * first.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条银行卡记录。
     */
    public static class DataBean {
        /**
         * Kept as the server's own text; nothing in this class maps it to a label.
         */
        private String bank_account_type;
        private String account_bank;
        private String bank_name;
        /**
         * Held as a string, so any leading zeros in the code stay intact.
         */
        private String bank_address_code;
        private String city_area;
        private String account_name;
        /**
         * A string, so leading zeros and long digit runs survive; parsing it into a numeric type
         * would lose them.
         */
        private String account_number;

        public String getBank_account_type() {
            return bank_account_type;
        }

        public void setBank_account_type(String bank_account_type) {
            this.bank_account_type = bank_account_type;
        }

        public String getAccount_bank() {
            return account_bank;
        }

        public void setAccount_bank(String account_bank) {
            this.account_bank = account_bank;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_address_code() {
            return bank_address_code;
        }

        public void setBank_address_code(String bank_address_code) {
            this.bank_address_code = bank_address_code;
        }

        public String getCity_area() {
            return city_area;
        }

        public void setCity_area(String city_area) {
            this.city_area = city_area;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getAccount_number() {
            return account_number;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }
    }
}
