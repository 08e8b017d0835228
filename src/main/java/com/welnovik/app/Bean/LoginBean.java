/*
 * Wraps a server reply whose data holds a token string and a nested user object with an int id and
 * three strings. Readers reach the id through getData().getUser().getId(), and getData() or
 * getUser() returns null when that object was never set, so each step needs a check.
 */
package com.welnovik.app.Bean;

/**
 * 登录应答。也用作注册、发短信、改资料等的应答。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class LoginBean {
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
     * token 和用户信息。
     */
    public static class DataBean {
        /**
         * A plain string; this class neither checks its format nor keeps it anywhere else.
         */
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }

    /**
     * 用户，id 用作 uid 和推送别名。
     */
    public static class UserBean {
        /**
         * An int, so an unset id reads as 0; Integer.toString(id) gives text such as "42" when a
         * string form is needed.
         */
        private int id;
        private String username;
        private String phone;
        private String email;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
