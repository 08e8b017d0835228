/*
 * Pairs a text name with a double price, each read and written through a getter and setter, with
 * no validation.
 */
package com.welnovik.app.Bean;

/**
 * 规格编辑行（只在 GuigeAdapter、shuxingAdapter 中使用）。
 */
public class GuigeItemBean {
    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
