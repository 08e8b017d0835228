/*
 * Wraps a server reply listing attributes, each with an int id, a name and a list of values that
 * likewise carry an int id and a name; toString renders the top level as text.
 */
package com.welnovik.app.Bean;

import java.util.List;

/**
 * 菜品的属性和属性值。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class GuigeShuxingBean {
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

    @Override
    public String toString() {
        // Produces text such as GuigeShuxingBean{code=200, message='ok', data=[...]}; DataBean has
        // no toString, so each list entry prints as its class name and hash rather than its
        // contents.
        return "GuigeShuxingBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * 一个属性，values 可能为 null。
     */
    public static class DataBean {
        /**
         * Int ids default to 0, so an entry without an id cannot be told apart from id 0.
         */
        private int id;
        private String name;
        private List<ValuesBean> values;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        /**
         * 一个属性值。
         */
        public static class ValuesBean {
            /**
             * Value ids are ints like the attribute id, while GoodsEntity item ids are longs.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
