/*
 * Gson-mapped reply for membership expiry: DataBean carries the expiry and the server's current
 * time as text, plus an ordertypeinfo string, so expiry can be judged against server time rather
 * than the device clock.
 */
package com.welnovik.app.Bean;

/**
 * 会员到期信息。非 200 时 data 可能没有。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class VIPInfoBean {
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
     * vipdata、nowtime 形如 "yyyy-MM-dd HH:mm:ss"。
     */
    public static class DataBean {
        /**
         * Every part of the pattern is zero-padded to a fixed width, so String.compareTo on two
         * such values gives the same order as their times; parsing needs SimpleDateFormat with
         * that exact pattern.
         */
        private String vipdata;
        private String nowtime;
        private String ordertypeinfo;

        public String getVipdata() {
            return vipdata;
        }

        public void setVipdata(String vipdata) {
            this.vipdata = vipdata;
        }

        public String getNowtime() {
            return nowtime;
        }

        public void setNowtime(String nowtime) {
            this.nowtime = nowtime;
        }

        public String getOrdertypeinfo() {
            return ordertypeinfo;
        }

        public void setOrdertypeinfo(String ordertypeinfo) {
            this.ordertypeinfo = ordertypeinfo;
        }
    }
}
