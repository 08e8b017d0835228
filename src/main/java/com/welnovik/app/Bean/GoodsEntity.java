/*
 * Wraps a server reply holding a list of dish items, each of which is also Parcelable so it can be
 * passed between Android components. Each item carries scalar fields plus a list of attribute
 * groups, and each group holds named options with a selection flag. Parcel support writes and
 * reads the ten scalar fields in one fixed order; the attribute list is left out, so an item
 * rebuilt from a Parcel starts with an empty list and loses any selections.
 */
package com.welnovik.app.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品列表。
 * 服务器应答：code 为状态码（200 成功），message 为提示。字段名与 JSON 键名一致（Gson 按字段名解析）。
 */
public class GoodsEntity {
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
     * 一个菜品。price 从服务器来时单位为分；订单里由 shopjson 拼出的菜品存的是元。
     * calss 为分类 id，status 为 1 表示上架。num 只在 App 里使用（订单里的份数）。
     * 通过 Intent 传给编辑页，所以是 Parcelable。materials 不进 Parcel，读回后为空列表。
     */
    public static class DataBean implements Parcelable {
        /**
         * A long, unlike the int ids in GuigeShuxingBean; writeLong keeps the full 64-bit value
         * through a Parcel.
         */
        private long id;
        private String title;
        private double price;
        private String unit;
        private String sell_point;
        private String image;
        private String classname;
        /**
         * Ints default to 0, so a status or class id that was never set reads as 0.
         */
        private int status;
        private int calss;
        /**
         * num is written to the Parcel, so a count set before the item is passed along arrives
         * intact.
         */
        private int num;
        /**
         * Initialised to an empty ArrayList, so getMaterials() is non-null after either
         * constructor until setMaterials is called with null.
         */
        private List<Shuxing> materials = new ArrayList<>();

        /**
         * Leaves every scalar at its Java default (0, 0.0 or null) and materials as an empty list.
         */
        public DataBean() {
        }

        /**
         * Reads must follow the order in writeToParcel.
         */
        protected DataBean(Parcel in) {
            id = in.readLong();
            title = in.readString();
            price = in.readDouble();
            unit = in.readString();
            sell_point = in.readString();
            image = in.readString();
            classname = in.readString();
            status = in.readInt();
            calss = in.readInt();
            num = in.readInt();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild items; createFromParcel
         * delegates to the Parcel constructor, and newArray returns an array of nulls of the
         * requested size.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because the Parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order in step with the Parcel constructor.
            dest.writeLong(id);
            dest.writeString(title);
            dest.writeDouble(price);
            dest.writeString(unit);
            dest.writeString(sell_point);
            dest.writeString(image);
            dest.writeString(classname);
            dest.writeInt(status);
            dest.writeInt(calss);
            // The last value written, and materials is not written after it, so any field added
            // here must also be read last in the Parcel constructor.
            dest.writeInt(num);
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSell_point() {
            return sell_point;
        }

        public void setSell_point(String sell_point) {
            this.sell_point = sell_point;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCalss() {
            return calss;
        }

        public void setCalss(int calss) {
            this.calss = calss;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * Returns the live list rather than a copy, so adding to it or clearing it changes this
         * item directly.
         */
        public List<Shuxing> getMaterials() {
            return materials;
        }

        public void setMaterials(List<Shuxing> materials) {
            this.materials = materials;
        }
    }

    /**
     * 菜品的一个属性（如“辣度”）和它的可选值。
     */
    public static class Shuxing {
        private String name;
        /**
         * Nothing initialises values, so it is null until set, unlike materials in DataBean.
         */
        private List<ValuesBean> values;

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
         * 一个可选值。is_selected 记录界面上的选中状态。
         */
        public static class ValuesBean {
            private String name;
            /**
             * A primitive boolean, so an option that was never set reads as false.
             */
            private boolean is_selected;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isIs_selected() {
                return is_selected;
            }

            public void setIs_selected(boolean is_selected) {
                this.is_selected = is_selected;
            }
        }
    }
}
