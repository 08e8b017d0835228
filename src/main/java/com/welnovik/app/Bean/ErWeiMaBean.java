/*
 * Wraps a server reply carrying a list of entries, each pairing a table identifier with an image
 * address, both plain strings.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 餐桌二维码列表。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class ErWeiMaBean {
    private int code;
    private String message;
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
     * canzhuohao 为桌号，"wm" 外送，"dn" 店内。
     */
    public static class DataBean {
        /**
         * Kept as a string, so values that are not digits fit here too; compare it as text rather
         * than parsing it as a number.
         */
        private String canzhuohao;
        /**
         * Holds the image address as given; nothing here validates or completes it.
         */
        private String imgurl;

        public String getCanzhuohao() {
            return canzhuohao;
        }

        public void setCanzhuohao(String canzhuohao) {
            this.canzhuohao = canzhuohao;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
