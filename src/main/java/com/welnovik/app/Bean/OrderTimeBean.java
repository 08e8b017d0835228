/*
 * Gson-mapped reply for one page of reservations: the outer code and message wrap a DataBean that
 * pairs the page's ListBean rows with the total page count. Every row field is text, so any
 * numeric or time use needs parsing first.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 预约列表。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class OrderTimeBean {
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
     * 一页预约，pages 为总页数。
     */
    public static class DataBean {
        /**
         * Reads 0 when the key is absent; with pages 3, page 3 is the last and any page number
         * above it is past the end.
         */
        private int pages;
        /**
         * Null when the key is absent and empty for an empty array, so both cases must be handled
         * before binding rows.
         */
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一个预约。
         */
        public static class ListBean {
            private String order_number;
            /**
             * A String even when it holds digits, so arithmetic needs parsing plus a guard for
             * null or non-numeric text.
             */
            private String renshu;
            /**
             * Left as server text; comparing or sorting it as a time needs parsing first.
             */
            private String order_time;
            private String create_time;
            private String phone;
            private String beizuxm;

            public String getOrder_number() {
                return order_number;
            }

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

            public String getRenshu() {
                return renshu;
            }

            public void setRenshu(String renshu) {
                this.renshu = renshu;
            }

            public String getOrder_time() {
                return order_time;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getBeizuxm() {
                return beizuxm;
            }

            public void setBeizuxm(String beizuxm) {
                this.beizuxm = beizuxm;
            }
        }
    }
}
