/*
 * Plain data holder with no logic. Because it is serialized field by field, renaming any field
 * changes the JSON key the server receives.
 */
package com.welnovik.app.Bean;

/**
 * 购物车里的一行，由 App 填写后转成 JSON 放进下单请求的 attrs。字段名就是 JSON 键名。
 */
public class CarBean {
    /**
     * A long, so ids beyond int range survive the round trip.
     */
    private long id;
    private int numbers;
    private String image;
    private String name;
    private String sell_point;
    private String unit;
    private String materials_text;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        // Stores any int, zero or negative included, without a check.
        this.numbers = numbers;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSell_point() {
        return sell_point;
    }

    public void setSell_point(String sell_point) {
        this.sell_point = sell_point;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMaterials_text() {
        return materials_text;
    }

    public void setMaterials_text(String materials_text) {
        this.materials_text = materials_text;
    }
}
