/*
 * Carries a server reply whose data object holds seven string settings: one type value plus two
 * groups of three strings, the second group marked by the suffix 2. Nothing here is parsed or
 * checked, so callers that turn any value into a number must handle null, empty or non-numeric
 * text themselves.
 */
package com.welnovik.app.Bean;

/**
 * 云打印机设置。全是字符串，直接 setText。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class DaYinjiBean {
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
     * 两台打印机的编号、密钥和打印份数。
     */
    public static class DataBean {
        /**
         * Kept as text; this class does not compare it against any set of allowed values.
         */
        private String dyj_type;
        private String dyj_ns;
        private String dyj_ns_key;
        /**
         * A string, not a number, so a value like "2" must be parsed by the reader; nothing here
         * ensures it is numeric.
         */
        private String dyj_times;
        /**
         * The second group mirrors the first field for field; the two groups are independent, and
         * either may be null without affecting the other.
         */
        private String dyj_ns2;
        private String dyj_ns_key2;
        private String dyj_times2;

        public String getDyj_type() {
            return dyj_type;
        }

        public void setDyj_type(String dyj_type) {
            this.dyj_type = dyj_type;
        }

        public String getDyj_ns() {
            return dyj_ns;
        }

        public void setDyj_ns(String dyj_ns) {
            this.dyj_ns = dyj_ns;
        }

        public String getDyj_ns_key() {
            return dyj_ns_key;
        }

        public void setDyj_ns_key(String dyj_ns_key) {
            this.dyj_ns_key = dyj_ns_key;
        }

        public String getDyj_times() {
            return dyj_times;
        }

        public void setDyj_times(String dyj_times) {
            this.dyj_times = dyj_times;
        }

        public String getDyj_ns2() {
            return dyj_ns2;
        }

        public void setDyj_ns2(String dyj_ns2) {
            this.dyj_ns2 = dyj_ns2;
        }

        public String getDyj_ns_key2() {
            return dyj_ns_key2;
        }

        public void setDyj_ns_key2(String dyj_ns_key2) {
            this.dyj_ns_key2 = dyj_ns_key2;
        }

        public String getDyj_times2() {
            return dyj_times2;
        }

        public void setDyj_times2(String dyj_times2) {
            this.dyj_times2 = dyj_times2;
        }
    }
}
