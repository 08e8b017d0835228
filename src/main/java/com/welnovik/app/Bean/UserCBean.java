/*
 * Gson-mapped reply for one page of members: code and message wrap a DataBean whose list holds
 * ListBean rows of creation text, username and total amount.
 */
package com.welnovik.app.Bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 会员列表。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class UserCBean {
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
     * 一页会员。
     */
    public static class DataBean {
        /**
         * Null when the key is absent and empty for an empty array, so adapters must handle both.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一个会员，allmoney 单位为分。
         */
        public static class ListBean {
            /**
             * Text here, unlike the long millisecond created in UserList, so it is shown as sent
             * or parsed before any time arithmetic.
             */
            private String created;
            private String username;
            /**
             * BigDecimal keeps the amount exact; 999 fen shows as 9.99 yuan after dividing by 100.
             * It is null when absent.
             */
            private BigDecimal allmoney;

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public BigDecimal getAllmoney() {
                return allmoney;
            }

            public void setAllmoney(BigDecimal allmoney) {
                this.allmoney = allmoney;
            }
        }
    }
}
