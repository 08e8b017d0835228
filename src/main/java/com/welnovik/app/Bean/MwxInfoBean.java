/*
 * Holds a response made of a code, a message and one data object, and the data object nests four
 * more objects for head image, signature, verification and nickname. Every class here implements
 * Serializable, so a filled instance can go into a Bundle or Intent extra whole, as long as each
 * nested type stays Serializable. The classes only store and return values; no method validates,
 * converts or links fields. The field names follow the sample keys in the existing comments,
 * underscores included.
 */
package com.welnovik.app.Bean;

import java.io.Serializable;

/**
 * Top-level holder; an int missing from the response reads as 0 and an object or String reads as
 * null.
 */
public class MwxInfoBean implements Serializable {


    /**
     * code : 0
     * message : OK
     */

    private int code;
    /**
     * The data object holds its own errcode and errmsg pair beside this code and message, so a
     * caller checking for success has two separate status fields to read.
     */
    private String message;
    /**
     * Stays null if the response carries no data object, and getData returns that null to callers.
     */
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
     * Holds the nested status and account fields; because it is static, it can be created without
     * an outer MwxInfoBean.
     */
    public static class DataBean implements Serializable{
        /**
         * errcode : 0
         * errmsg : ok
         * account_type : 1
         * wx_verify_info : {"qualification_verify":true,"naming_verify":true,"annual_review":true,"annual_review_begin_time":1532700892,"annual_review_end_time":1564236892}
         * principal_type : 1
         * registered_country : 156
         * realname_status : 1
         */

        private int errcode;
        /**
         * errcode and errmsg are independent of the outer code and message; an int left unset
         * reads 0 and a String reads null.
         */
        private String errmsg;
        /**
         * This nickname is a plain string, while nickname_info below carries a nickname together
         * with its modify counts; nothing keeps the two in step.
         */
        private String nickname;
        /**
         * Each of the four nested object fields below is null until set, so callers must check it
         * before reading its members.
         */
        private HeadImageInfoBean head_image_info;
        private SignatureInfoBean signature_info;
        /**
         * account_type, principal_type, registered_country and realname_status are stored as raw
         * ints, with no mapping to meanings in this class.
         */
        private int account_type;
        private WxVerifyInfoBean wx_verify_info;
        private NicknameInfoBean nickname_info;
        private String principal_name;
        /**
         * credential and principal_name are plain strings with no format check here.
         */
        private String credential;
        private int principal_type;
        private int registered_country;
        private int realname_status;
        /**
         * appid is stored as given; no setter in this class trims or checks it.
         */
        private String appid;

        public int getErrcode() {
            return errcode;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public HeadImageInfoBean getHead_image_info() {
            return head_image_info;
        }

        public void setHead_image_info(HeadImageInfoBean head_image_info) {
            this.head_image_info = head_image_info;
        }

        public SignatureInfoBean getSignature_info() {
            return signature_info;
        }

        public void setSignature_info(SignatureInfoBean signature_info) {
            this.signature_info = signature_info;
        }

        public int getAccount_type() {
            return account_type;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }

        public WxVerifyInfoBean getWx_verify_info() {
            return wx_verify_info;
        }

        public void setWx_verify_info(WxVerifyInfoBean wx_verify_info) {
            this.wx_verify_info = wx_verify_info;
        }

        public NicknameInfoBean getNickname_info() {
            return nickname_info;
        }

        public void setNickname_info(NicknameInfoBean nickname_info) {
            this.nickname_info = nickname_info;
        }

        public String getPrincipal_name() {
            return principal_name;
        }

        public void setPrincipal_name(String principal_name) {
            this.principal_name = principal_name;
        }

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public int getPrincipal_type() {
            return principal_type;
        }

        public void setPrincipal_type(int principal_type) {
            this.principal_type = principal_type;
        }

        public int getRegistered_country() {
            return registered_country;
        }

        public void setRegistered_country(int registered_country) {
            this.registered_country = registered_country;
        }

        public int getRealname_status() {
            return realname_status;
        }

        public void setRealname_status(int realname_status) {
            this.realname_status = realname_status;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        /**
         * Pairs a head image URL with modify_quota and modify_used_count; nothing here compares
         * the count to the quota, so any limit check belongs to the caller.
         */
        public static class HeadImageInfoBean implements Serializable{
            /**
             * modify_quota : 0
             * modify_used_count : 0
             */

            private String head_image_url;
            private int modify_quota;
            private int modify_used_count;

            /**
             * The getters and setters pass values straight through, so a negative or oversized
             * count is kept as is.
             */
            public int getModify_used_count() {
                return modify_used_count;
            }

            public void setModify_used_count(int modify_used_count) {
                this.modify_used_count = modify_used_count;
            }

            public String getHead_image_url() {
                return head_image_url;
            }

            public void setHead_image_url(String head_image_url) {
                this.head_image_url = head_image_url;
            }

            public int getModify_quota() {
                return modify_quota;
            }

            public void setModify_quota(int modify_quota) {
                this.modify_quota = modify_quota;
            }
        }

        /**
         * Holds the same quota and used-count pair as the head image holder, applied to the
         * signature text.
         */
        public static class SignatureInfoBean implements Serializable{
            /**
             * modify_quota : 3
             * modify_used_count : 0
             */

            private String signature;
            private int modify_quota;
            private int modify_used_count;

            public int getModify_used_count() {
                return modify_used_count;
            }

            public void setModify_used_count(int modify_used_count) {
                this.modify_used_count = modify_used_count;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public int getModify_quota() {
                return modify_quota;
            }

            public void setModify_quota(int modify_quota) {
                this.modify_quota = modify_quota;
            }
        }

        /**
         * Holds three boolean verification flags and two int time values, all kept as given.
         */
        public static class WxVerifyInfoBean implements Serializable{
            /**
             * qualification_verify : true
             * naming_verify : true
             * annual_review : true
             * annual_review_begin_time : 1532700892
             * annual_review_end_time : 1564236892
             */

            private boolean qualification_verify;
            private boolean naming_verify;
            private boolean annual_review;
            private int annual_review_begin_time;
            private int annual_review_end_time;

            /**
             * The boolean getters use the is prefix, so a JavaBeans tool sees properties named
             * annual_review, qualification_verify and naming_verify.
             */
            public boolean isAnnual_review() {
                return annual_review;
            }

            public void setAnnual_review(boolean annual_review) {
                this.annual_review = annual_review;
            }

            public boolean isQualification_verify() {
                return qualification_verify;
            }

            public void setQualification_verify(boolean qualification_verify) {
                this.qualification_verify = qualification_verify;
            }

            public int getAnnual_review_begin_time() {
                return annual_review_begin_time;
            }

            /**
             * There is no bounds or ordering check against annual_review_end_time, so a begin
             * value later than the end value is accepted.
             */
            public void setAnnual_review_begin_time(int annual_review_begin_time) {
                this.annual_review_begin_time = annual_review_begin_time;

            }

            public int getAnnual_review_end_time() {
                return annual_review_end_time;
            }

            public void setAnnual_review_end_time(int annual_review_end_time) {
                this.annual_review_end_time = annual_review_end_time;
            }

            public boolean isNaming_verify() {
                return naming_verify;
            }

            public void setNaming_verify(boolean naming_verify) {
                this.naming_verify = naming_verify;
            }
        }

        /**
         * Holds the quota and used-count pair for the nickname, separate from the plain nickname
         * string on DataBean.
         */
        public static class NicknameInfoBean implements Serializable{
            /**
             * modify_quota : 2
             * modify_used_count : 0
             */

            private String nickname;
            private int modify_quota;
            private int modify_used_count;

            public int getModify_used_count() {
                return modify_used_count;
            }

            public void setModify_used_count(int modify_used_count) {
                this.modify_used_count = modify_used_count;
            }

            public int getModify_quota() {
                return modify_quota;
            }

            public void setModify_quota(int modify_quota) {
                this.modify_quota = modify_quota;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
