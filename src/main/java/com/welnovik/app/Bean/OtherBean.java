/*
 * Gson-mapped reply for the merchant application record: data is a list of DataBean rows, each
 * with an int state, a nested object for the Alipay account and contact, and text fields for
 * links, reasons and contact details. state is the only int status; applyment_state and
 * order_status are kept as plain strings.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 进件的其他信息和审核状态，调用方只读第一条。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class OtherBean {
    private int code;
    private String message;
    /**
     * A JSON array becomes this list; an empty array gives size 0 and a missing key gives null, so
     * reading the first row needs both checks before get(0).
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
     * state：0 待提交，1 通过，2 审核中，3 驳回。
     */
    public static class DataBean {
        /**
         * An absent key reads as 0, the same value the class comment gives for not yet submitted,
         * so a row without state looks like one that was never submitted.
         */
        private int state;
        /**
         * Text status kept beside the int state; Gson fills each from its own key, and nothing
         * here keeps the two in step.
         */
        private String applyment_state;
        /**
         * Stored exactly as sent and not checked by Gson; it is null when absent, so opening it
         * needs a null check.
         */
        private String sign_url;
        /**
         * Null unless the server sends it, so display code must guard it.
         */
        private String reject_reason;
        private String confirm_url;
        private String alipay_merchant_pid;
        private String order_status;
        private String batch_no;
        private String dyj_ns;
        private String merchant_shortname;
        private String mobile_phone;
        private String service_phone;
        private String contact_email;
        private String qualification_type;
        /**
         * Must be a JSON object or null; a string here makes Gson throw instead of mapping it.
         * When absent it stays null, so this object needs a null check before account or
         * contact_name is read.
         */
        private AlipayShiwuBodyJsBean alipay_shiwu_body_js;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getApplyment_state() {
            return applyment_state;
        }

        public void setApplyment_state(String applyment_state) {
            this.applyment_state = applyment_state;
        }

        public String getSign_url() {
            return sign_url;
        }

        public void setSign_url(String sign_url) {
            this.sign_url = sign_url;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public String getConfirm_url() {
            return confirm_url;
        }

        public void setConfirm_url(String confirm_url) {
            this.confirm_url = confirm_url;
        }

        public String getAlipay_merchant_pid() {
            return alipay_merchant_pid;
        }

        public void setAlipay_merchant_pid(String alipay_merchant_pid) {
            this.alipay_merchant_pid = alipay_merchant_pid;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getBatch_no() {
            return batch_no;
        }

        public void setBatch_no(String batch_no) {
            this.batch_no = batch_no;
        }

        public String getDyj_ns() {
            return dyj_ns;
        }

        public void setDyj_ns(String dyj_ns) {
            this.dyj_ns = dyj_ns;
        }

        public String getMerchant_shortname() {
            return merchant_shortname;
        }

        public void setMerchant_shortname(String merchant_shortname) {
            this.merchant_shortname = merchant_shortname;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getService_phone() {
            return service_phone;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public String getContact_email() {
            return contact_email;
        }

        public void setContact_email(String contact_email) {
            this.contact_email = contact_email;
        }

        public String getQualification_type() {
            return qualification_type;
        }

        public void setQualification_type(String qualification_type) {
            this.qualification_type = qualification_type;
        }

        public AlipayShiwuBodyJsBean getAlipay_shiwu_body_js() {
            return alipay_shiwu_body_js;
        }

        public void setAlipay_shiwu_body_js(AlipayShiwuBodyJsBean alipay_shiwu_body_js) {
            this.alipay_shiwu_body_js = alipay_shiwu_body_js;
        }

        /**
         * 支付宝进件时提交的账号和联系人。
         */
        public static class AlipayShiwuBodyJsBean {
            private String account;
            private String contact_name;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getContact_name() {
                return contact_name;
            }

            public void setContact_name(String contact_name) {
                this.contact_name = contact_name;
            }
        }
    }
}
