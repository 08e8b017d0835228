/*
 * Gson-mapped reply for wallet flow: DataBean holds the total, the count and a list of ListBean
 * rows, each with an order id, amount, time and payment type. When this class parses the message
 * reply, keys missing from that JSON leave ints at 0 and data or list at null.
 */
package com.welnovik.app.Bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 钱包流水。也用作留言接口的应答。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class WallteBean {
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
     * all 为总额（分），count 为笔数。
     */
    public static class DataBean {
        /**
         * An int here, unlike the long total in UserCAll, so the largest value is 2147483647 fen,
         * which is 21,474,836.47 yuan.
         */
        private int all;
        private int count;
        /**
         * Null when absent and empty for an empty array.
         */
        private List<ListBean> list;

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一笔流水，payment 单位为分；payment_type 1 微信，2 现金，3 支付宝。
         */
        public static class ListBean {
            private String order_id;
            /**
             * BigDecimal keeps the amount exact; 1999 fen becomes 19.99 yuan after dividing by
             * 100.
             */
            private BigDecimal payment;
            private String create_time;
            /**
             * Any value outside 1, 2 and 3, including 0 for a missing key, matches none of the
             * listed types.
             */
            private int payment_type;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public BigDecimal getPayment() {
                return payment;
            }

            public void setPayment(BigDecimal payment) {
                this.payment = payment;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getPayment_type() {
                return payment_type;
            }

            public void setPayment_type(int payment_type) {
                this.payment_type = payment_type;
            }
        }
    }
}
