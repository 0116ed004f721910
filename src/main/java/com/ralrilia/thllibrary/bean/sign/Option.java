/*
 * Serializable, cloneable checkable option with an id, two names and a price. getName returns
 * show_name, not the name field.
 */
package com.ralrilia.thllibrary.bean.sign;

import android.util.Log;

import java.io.Serializable;

/**
 * Must stay Serializable, because SignDetailModel.deepCopy serializes option lists.
 */
public class Option extends BaseCheckModel implements Serializable, Cloneable {

    public int option_id;
    public String name;
    public String show_name;
    public double price;

    @Override
    public String getName() {
        return show_name;
    }

    @Override
    public Option clone() {
        Option option = null;
        try {
            // All fields are primitives or Strings, so this shallow clone is a full independent
            // copy.
            option = (Option) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("=========","克隆："+e.toString());
        }
        return option;
    }
}
