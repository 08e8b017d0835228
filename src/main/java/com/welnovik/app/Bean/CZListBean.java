/*
 * Gson target for the top-up tier list. Each tier carries an id and two amounts, and all three are
 * strings.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 会员充值档位列表。金额单位为元，按原样显示。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class CZListBean {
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
     * 一个充值档位。
     */
    public static class DataBean {
        private String id;
        /**
         * As a string, the amount keeps the server's formatting; this class never parses it.
         */
        private String money;
        /**
         * A second amount in the same unit, also text, with no arithmetic done here.
         */
        private String giftmoney;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGiftmoney() {
            return giftmoney;
        }

        public void setGiftmoney(String giftmoney) {
            this.giftmoney = giftmoney;
        }
    }
}
