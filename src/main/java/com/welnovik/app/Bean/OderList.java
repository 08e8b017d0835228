/*
 * Wraps a server reply whose data object holds one list of orders; each order has four strings,
 * including embedded JSON text, plus three ints. Readers reach the orders through
 * getData().getList() and must handle a null at either step, and shopjson must be parsed
 * separately to get at the goods.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 订单列表。也用作订单操作只看 code 的应答。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class OderList {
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
     * 一页订单。
     */
    public static class DataBean {
        /**
         * Null until set; a page with no orders and a missing list both need handling.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一个订单。payment 单位为分；shopjson 为商品 JSON 文本。
         */
        public static class ListBean {
            private String order_id;
            private String canzhuohao;
            private String create_time;
            /**
             * Holds JSON as raw text, so it must be parsed separately, and a malformed value fails
             * only at that later parse.
             */
            private String shopjson;
            /**
             * An int code; this class attaches no meaning to its values.
             */
            private int status;
            /**
             * An int, so producing a decimal needs floating-point division: 1250 / 100.0 gives
             * 12.5, while integer 1250 / 100 gives 12.
             */
            private int payment;
            private int paymentnumber;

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

            public int getPayment() {
                return payment;
            }

            public void setPayment(int payment) {
                this.payment = payment;
            }

            public int getPaymentnumber() {
                return paymentnumber;
            }

            public void setPaymentnumber(int paymentnumber) {
                this.paymentnumber = paymentnumber;
            }
        }
    }
}
