/*
 * Plain getter and setter holder for one series entry, with its id, display name, font id and icon
 * all kept as strings. Unlike Font, Option and Series, it is not Serializable and does not extend
 * BaseCheckModel.
 */
package com.ralrilia.thllibrary.bean.sign;

public class ClassModel {

    private String series_id;
    private String show_name;
    private String font_id;
    private String icon;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
