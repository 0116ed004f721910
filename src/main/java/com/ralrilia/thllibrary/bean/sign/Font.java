/*
 * Serializable, cloneable font choice that carries an id, original and current price, image and
 * video strings, and two names. It is checkable through BaseCheckModel, and getName returns
 * show_name rather than the name field.
 */
package com.ralrilia.thllibrary.bean.sign;

import android.util.Log;

import java.io.Serializable;

/**
 * Must stay Serializable, because SignDetailModel.deepCopy serializes font lists.
 */
public class Font extends BaseCheckModel implements Serializable, Cloneable {

    public int font_id;
    public double origin_price;
    public String img;
    public double price;
    public String name;
    public String video;
    public String show_name;

    @Override
    public String getName() {
        return show_name;
    }

    @Override
    public Font clone() {
        Font font = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here. Every field is
            // a primitive or a String, so this shallow copy shares nothing that can be changed.
            font = (Font) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("=========","克隆："+e.toString());
        }
        return font;
    }
}
