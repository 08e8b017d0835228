/*
 * Wraps a server reply whose data is a list of merchant records made of twelve strings, covering
 * names, licence details, a validity range, image values and several further ids. As in the other
 * replies, every value stays text and no field is checked, so parsing and null handling fall to
 * the reader.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 进件资料（主体信息）。也用作各资料提交接口只看 code 的应答。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class JingjianBean {
    private int code;
    private String message;
    /**
     * A list, so a reader that wants one record must check for null and empty before calling
     * get(0).
     */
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
     * yyzzyouxiaoqi 形如 "开始@结束"。
     */
    public static class DataBean {
        private String merchant_name;
        private String legal_person;
        private String license_number;
        private String license_adrees;
        /**
         * Both dates live in one string: splitting "A@B" on "@" gives start "A" and end "B", but a
         * value with no "@" yields a single part, so check the length before reading the end.
         */
        private String yyzzyouxiaoqi;
        /**
         * license_copy and license_copyimgurl are kept separately; this class does not derive one
         * from the other.
         */
        private String license_copy;
        private String license_copyimgurl;
        /**
         * Text, so compare it with equals rather than ==, which only compares references.
         */
        private String subject_type;
        /**
         * mappid and the fields after it are independent strings, and any of them may be null.
         */
        private String mappid;
        private String legal_persona_wechat;
        private String mwxewm;
        private String tyewm;

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getLegal_person() {
            return legal_person;
        }

        public void setLegal_person(String legal_person) {
            this.legal_person = legal_person;
        }

        public String getLicense_number() {
            return license_number;
        }

        public void setLicense_number(String license_number) {
            this.license_number = license_number;
        }

        public String getLicense_adrees() {
            return license_adrees;
        }

        public void setLicense_adrees(String license_adrees) {
            this.license_adrees = license_adrees;
        }

        public String getYyzzyouxiaoqi() {
            return yyzzyouxiaoqi;
        }

        public void setYyzzyouxiaoqi(String yyzzyouxiaoqi) {
            this.yyzzyouxiaoqi = yyzzyouxiaoqi;
        }

        public String getLicense_copy() {
            return license_copy;
        }

        public void setLicense_copy(String license_copy) {
            this.license_copy = license_copy;
        }

        public String getLicense_copyimgurl() {
            return license_copyimgurl;
        }

        public void setLicense_copyimgurl(String license_copyimgurl) {
            this.license_copyimgurl = license_copyimgurl;
        }

        public String getSubject_type() {
            return subject_type;
        }

        public void setSubject_type(String subject_type) {
            this.subject_type = subject_type;
        }

        public String getMappid() {
            return mappid;
        }

        public void setMappid(String mappid) {
            this.mappid = mappid;
        }

        public String getLegal_persona_wechat() {
            return legal_persona_wechat;
        }

        public void setLegal_persona_wechat(String legal_persona_wechat) {
            this.legal_persona_wechat = legal_persona_wechat;
        }

        public String getMwxewm() {
            return mwxewm;
        }

        public void setMwxewm(String mwxewm) {
            this.mwxewm = mwxewm;
        }

        public String getTyewm() {
            return tyewm;
        }

        public void setTyewm(String tyewm) {
            this.tyewm = tyewm;
        }
    }
}
