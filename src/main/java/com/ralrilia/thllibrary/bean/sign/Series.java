package com.ralrilia.thllibrary.bean.sign;

import android.util.Log;

import java.io.Serializable;

/**
 * Must stay Serializable: SignDetailModel.deepCopy serializes series_list, and one non-serializable
 * element makes the whole copy come back null.
 */
public class Series extends BaseCheckModel implements Serializable, Cloneable {

    public String series_id;
    public int discount;
    public int buy_amount;
    public String show_name;
    public int amount;

    @Override
    public String getName() {
        return show_name;
    }


    @Override
    public Series clone() {
        Series series = null;
        try {
            series = (Series) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("=========","克隆："+e.toString());
        }
        return series;
    }
}
