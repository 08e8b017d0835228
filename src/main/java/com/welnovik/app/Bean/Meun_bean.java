/*
 * Carries an item quantity and a GoodsEntity.DataBean, plus a materials text and an ismai flag,
 * and can be passed through a Parcel between Android components. The Parcel code writes and reads
 * only number and listBean, so after unparceling materials_text is null and ismai is false.
 */
package com.welnovik.app.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 加入菜单的bean
 *
 */

public class Meun_bean implements Parcelable {
    int number;
    public GoodsEntity.DataBean listBean;
    String  materials_text;

    public String getMaterials_text() {
        return materials_text;
    }

    public void setMaterials_text(String materials_text) {
        this.materials_text = materials_text;
    }



    boolean ismai;
    public boolean isIsmai() {
        return ismai;
    }

    public void setIsmai(boolean ismai) {
        this.ismai = ismai;
    }

    public Meun_bean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, the int and then the
     * parcelable; changing one side without the other misaligns every later read.
     */
    protected Meun_bean(Parcel in) {
        number = in.readInt();
        // GoodsEntity.DataBean must itself be Parcelable, and its class loader is passed so the
        // nested object can be rebuilt.
        listBean = in.readParcelable(GoodsEntity.DataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<Meun_bean> CREATOR = new Parcelable.Creator<Meun_bean>() {
        @Override
        public Meun_bean createFromParcel(Parcel in) {
            return new Meun_bean(in);
        }

        @Override
        public Meun_bean[] newArray(int size) {
            return new Meun_bean[size];
        }
    };

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public GoodsEntity.DataBean getListBean() {
        return listBean;
    }

    public void setListBean(GoodsEntity.DataBean listBean) {
        this.listBean = listBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeParcelable(listBean, flags);
    }

    @Override
    public String toString() {
        return "Meun_bean{" +
                "number=" + number +
                ", listBean=" + listBean +
                '}';
    }
}
