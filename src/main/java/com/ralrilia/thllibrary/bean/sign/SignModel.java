/*
 * Getter and setter holder for one sign listing: price as a float, buy count as an int, and icon,
 * image, sign name, display name and font id as strings. Its fields match HomeFont's, but here
 * price and buy_amount are numbers while HomeFont keeps them as strings.
 */
package com.ralrilia.thllibrary.bean.sign;

public class SignModel {

    /**
     * A float, while Font and Option store their prices as doubles.
     */
    private float price;
    private int buy_amount;
    private String icon;
    private String img;
    private String sign_name;
    private String show_name;
    /**
     * A String here, while Font.font_id is an int, so comparing the two needs a conversion.
     */
    private String font_id;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuy_amount() {
        return buy_amount;
    }

    public void setBuy_amount(int buy_amount) {
        this.buy_amount = buy_amount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSign_name() {
        return sign_name;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getFont_id() {
        return font_id;
    }

    public void setFont_id(String font_id) {
        this.font_id = font_id;
    }
}
