/*
 * Holds a sign product's details: the chosen series, the font and option lists, image lists, the
 * series list, and price and text fields. clone first takes a shallow copy through Object.clone.
 * It then replaces six of the list fields with copies made by deepCopy, which round-trips each
 * list through Java serialization. Every element type in those lists must therefore be
 * Serializable.
 */
package com.ralrilia.thllibrary.bean.sign;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SignDetailModel implements Serializable, Cloneable {

    /**
     * clone does not deep-copy this field, so the original and its clone share the same Series
     * object.
     */
    private Series series;
    private List<Font> font;
    private List<Option> option;
    private List<String> des_pic;
    private List<Series> series_list;
    /**
     * Neither banner list is deep-copied by clone, so both objects share the same List instances.
     */
    public List<String> banner_img;
    public List<String> banner_video;
    private List<Font> font_list;

    private List<Option> options;
    private String order_note;
    private String title;
    private String show_price;
    private String show_origin_price;
    private long buy_amount;

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

    public List<Font> getFont() {
        return font;
    }

    public void setFont(List<Font> font) {
        this.font = font;
    }

    public List<Option> getOption() {
        return option;
    }

    public void setOption(List<Option> option) {
        this.option = option;
    }

    public List<String> getDes_pic() {
        return des_pic;
    }

    public void setDes_pic(List<String> des_pic) {
        this.des_pic = des_pic;
    }

    public List<Series> getSeries_list() {
        return series_list;
    }

    public void setSeries_list(List<Series> series_list) {
        this.series_list = series_list;
    }

    public List<Font> getFont_list() {
        return font_list;
    }

    public void setFont_list(List<Font> font_list) {
        this.font_list = font_list;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getShow_origin_price() {
        return show_origin_price;
    }

    public void setShow_origin_price(String show_origin_price) {
        this.show_origin_price = show_origin_price;
    }

    public long getBuy_amount() {
        return buy_amount;
    }

    public void setBuy_amount(long buy_amount) {
        this.buy_amount = buy_amount;
    }

    @Override
    public SignDetailModel clone() {
        SignDetailModel signDetailModel = null;
        try {
            // The shallow copy shares every reference field. The lines that follow swap in fresh
            // lists, so edits to the clone's fonts or options leave this object unchanged.
            signDetailModel = (SignDetailModel) super.clone();
            // For example, a font list holding two Font objects becomes a new list holding two new
            // Font objects with equal field values. A null list stays null.
            signDetailModel.setFont(deepCopy(font));
            signDetailModel.setOption(deepCopy(option));
            signDetailModel.setDes_pic(deepCopy(des_pic));
            signDetailModel.setSeries_list(deepCopy(series_list));
            signDetailModel.setFont_list(deepCopy(font_list));
            signDetailModel.setOptions(deepCopy(options));
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Returns null only if Object.clone throws, which cannot happen here because the class
        // implements Cloneable.
        return signDetailModel;
    }


    /**
     * 深度克隆
     * @param src
     * @param <T>
     * @return 深度Copy后的对象
     */
    public static <T> List<T> deepCopy(List<T> src){

        // Serializes the whole list into memory and reads it back, which yields a new list and new
        // element objects.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            // If an element is not Serializable, this throws NotSerializableException, an
            // IOException, and the method returns null instead of a list.
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // The cast is unchecked. Its result matches the input type because the bytes were
            // written from src just above.
            @SuppressWarnings("unchecked")
            List<T> dest = (List<T>) in.readObject();
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException or ClassNotFoundException. Callers such as clone then
        // store null for that list.
        return null;
    }



}
