/*
 * Wraps a server reply whose data is a list of identity-document records, each made only of
 * strings. Every value, including dates and numbers, is stored exactly as text behind a getter and
 * setter, so parsing, validation and null handling fall to whoever reads the record.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 法人身份证信息，调用方只读第一条。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class FaRenBean {
    private int code;
    private String message;
    /**
     * A list even when a single record is wanted; get(0) on a null or empty list throws, so check
     * its size before taking the first record.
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
     * 一条法人记录。
     */
    public static class DataBean {
        private String id_card_name;
        private String id_card_number;
        /**
         * The validity bounds are two separate strings; comparing them as dates means parsing them
         * first, and nothing here enforces a format or a begin-before-end order.
         */
        private String card_period_begin;
        private String card_period_end;
        /**
         * path_imge_zm and path_imge_fm are stored side by side but are independent, and either
         * may be null.
         */
        private String path_imge_zm;
        private String path_imge_fm;
        /**
         * id_card_copy and id_card_national are separate from the path fields above; this class
         * does not link them, so updating one leaves the others unchanged.
         */
        private String id_card_copy;
        private String id_card_national;
        /**
         * Free text; this class enforces no set of allowed document types.
         */
        private String id_doc_type;
        private String id_card_address;

        public String getId_card_name() {
            return id_card_name;
        }

        public void setId_card_name(String id_card_name) {
            this.id_card_name = id_card_name;
        }

        public String getId_card_number() {
            return id_card_number;
        }

        public void setId_card_number(String id_card_number) {
            this.id_card_number = id_card_number;
        }

        public String getCard_period_begin() {
            return card_period_begin;
        }

        public void setCard_period_begin(String card_period_begin) {
            this.card_period_begin = card_period_begin;
        }

        public String getCard_period_end() {
            return card_period_end;
        }

        public void setCard_period_end(String card_period_end) {
            this.card_period_end = card_period_end;
        }

        public String getPath_imge_zm() {
            return path_imge_zm;
        }

        public void setPath_imge_zm(String path_imge_zm) {
            this.path_imge_zm = path_imge_zm;
        }

        public String getPath_imge_fm() {
            return path_imge_fm;
        }

        public void setPath_imge_fm(String path_imge_fm) {
            this.path_imge_fm = path_imge_fm;
        }

        public String getId_card_copy() {
            return id_card_copy;
        }

        public void setId_card_copy(String id_card_copy) {
            this.id_card_copy = id_card_copy;
        }

        public String getId_card_national() {
            return id_card_national;
        }

        public void setId_card_national(String id_card_national) {
            this.id_card_national = id_card_national;
        }

        public String getId_doc_type() {
            return id_doc_type;
        }

        public void setId_doc_type(String id_doc_type) {
            this.id_doc_type = id_doc_type;
        }

        public String getId_card_address() {
            return id_card_address;
        }

        public void setId_card_address(String id_card_address) {
            this.id_card_address = id_card_address;
        }
    }
}
