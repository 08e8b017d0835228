/*
 * Wraps a server reply whose data object carries four strings; every value, including ones that
 * look numeric or time-like, is stored as text with no parsing, and a value that is never set
 * stays null.
 */
package com.welnovik.app.Bean;

/**
 * 店铺信息。youfei、zuidije 可能没有，所以用引用类型，原样显示。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class DianPuInfo {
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
     * oktime 形如 "08:00-21:30"。
     */
    public static class DataBean {
        private String shortname;
        /**
         * Numeric-looking text is not converted here; a caller doing arithmetic must parse it and
         * decide what null or empty means.
         */
        private String youfei;
        private String zuidije;
        /**
         * Stored as one string, so splitting is left to the reader: "08:00-21:30" split at the
         * hyphen gives "08:00" and "21:30".
         */
        private String oktime;

        public String getShortname() {
            return shortname;
        }

        public void setShortname(String shortname) {
            this.shortname = shortname;
        }

        public String getYoufei() {
            return youfei;
        }

        public void setYoufei(String youfei) {
            this.youfei = youfei;
        }

        public String getZuidije() {
            return zuidije;
        }

        public void setZuidije(String zuidije) {
            this.zuidije = zuidije;
        }

        public String getOktime() {
            return oktime;
        }

        public void setOktime(String oktime) {
            this.oktime = oktime;
        }
    }
}
