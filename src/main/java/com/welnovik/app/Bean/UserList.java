/*
 * Gson-mapped reply listing accounts: data is a JSON array of DataEntity rows with id, creation
 * time, username and password text. The setters let the App rewrite a row after parsing, as it
 * does with the password.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 账号列表。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class UserList {
    private int code;
    private String message;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * created 为毫秒时间戳；password 为加密文本，App 解密后写回。
     */
    public static class DataEntity {
        private int id;
        /**
         * Millisecond counts soon exceed int range, since Integer.MAX_VALUE ms is about 24.8 days,
         * so long is needed; 0 means the key was absent.
         */
        private long created;
        private String username;
        /**
         * setPassword overwrites the value in place, so once the decrypted text is written back,
         * this object no longer holds what the server sent.
         */
        private String password;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
