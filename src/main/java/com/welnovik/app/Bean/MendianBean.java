/*
 * Wraps a server reply whose data is a list of store records, each made of twelve strings for a
 * name, address information, an area, and several picture, id and path values. Nothing here parses
 * or validates them; each accessor only returns or replaces one field.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 门店信息，调用方只读第一条。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class MendianBean {
    private int code;
    private String message;
    /**
     * Check for null and empty before reading the first record with get(0).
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
     * 一条门店记录。
     */
    public static class DataBean {
        private String biz_store_name;
        /**
         * biz_address_code is separate from biz_store_address; setting one leaves the other
         * unchanged.
         */
        private String biz_address_code;
        private String biz_store_address;
        /**
         * A single string; any split into parts is up to the reader.
         */
        private String city_area;
        /**
         * This class keeps no link between these picture fields and the path_imge_ fields, so
         * updating one updates no other.
         */
        private String store_entrance_pic;
        private String indoor_pic;
        private String path_imge_mt;
        private String path_imge_dn;
        /**
         * syt_wx_id and path_imge_syt, and xkz_wx_id and path_imge_xkz, share a suffix but are
         * independent fields that may be null separately.
         */
        private String syt_wx_id;
        private String path_imge_syt;
        private String xkz_wx_id;
        private String path_imge_xkz;

        public String getBiz_store_name() {
            return biz_store_name;
        }

        public void setBiz_store_name(String biz_store_name) {
            this.biz_store_name = biz_store_name;
        }

        public String getBiz_address_code() {
            return biz_address_code;
        }

        public void setBiz_address_code(String biz_address_code) {
            this.biz_address_code = biz_address_code;
        }

        public String getBiz_store_address() {
            return biz_store_address;
        }

        public void setBiz_store_address(String biz_store_address) {
            this.biz_store_address = biz_store_address;
        }

        public String getCity_area() {
            return city_area;
        }

        public void setCity_area(String city_area) {
            this.city_area = city_area;
        }

        public String getStore_entrance_pic() {
            return store_entrance_pic;
        }

        public void setStore_entrance_pic(String store_entrance_pic) {
            this.store_entrance_pic = store_entrance_pic;
        }

        public String getIndoor_pic() {
            return indoor_pic;
        }

        public void setIndoor_pic(String indoor_pic) {
            this.indoor_pic = indoor_pic;
        }

        public String getPath_imge_mt() {
            return path_imge_mt;
        }

        public void setPath_imge_mt(String path_imge_mt) {
            this.path_imge_mt = path_imge_mt;
        }

        public String getPath_imge_dn() {
            return path_imge_dn;
        }

        public void setPath_imge_dn(String path_imge_dn) {
            this.path_imge_dn = path_imge_dn;
        }

        public String getSyt_wx_id() {
            return syt_wx_id;
        }

        public void setSyt_wx_id(String syt_wx_id) {
            this.syt_wx_id = syt_wx_id;
        }

        public String getPath_imge_syt() {
            return path_imge_syt;
        }

        public void setPath_imge_syt(String path_imge_syt) {
            this.path_imge_syt = path_imge_syt;
        }

        public String getXkz_wx_id() {
            return xkz_wx_id;
        }

        public void setXkz_wx_id(String xkz_wx_id) {
            this.xkz_wx_id = xkz_wx_id;
        }

        public String getPath_imge_xkz() {
            return path_imge_xkz;
        }

        public void setPath_imge_xkz(String path_imge_xkz) {
            this.path_imge_xkz = path_imge_xkz;
        }
    }
}
