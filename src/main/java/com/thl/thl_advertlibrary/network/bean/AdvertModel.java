/*
 * Holds one advert slot's settings as Gson parses them from the adverts list, with read-only
 * getters; the field names are the JSON keys.
 */
package com.thl.thl_advertlibrary.network.bean;

/**
 * 广告位配置（GetAdvert 的 adverts 列表项）
 */
public class AdvertModel {
    private String advert_location;
    private int advert_type;
    /**
     * param_0 goes to the ad SDK's initialisation and param_1 is used as the ad code id.
     */
    private String advert_param_0;
    private String advert_param_1;
    private String advert_param_2;
    private String advert_img;
    private String advert_url;
    /**
     * Width and height are used only as a ratio for sizing; when width is zero, callers fall back
     * to a square.
     */
    private int width;
    private int height;

    public String getAdvert_location() {
        return advert_location;
    }

    public int getAdvert_type() {
        return advert_type;
    }

    public String getAdvert_param_0() {
        return advert_param_0;
    }

    public String getAdvert_param_1() {
        return advert_param_1;
    }

    public String getAdvert_param_2() {
        return advert_param_2;
    }

    public String getAdvert_img() {
        return advert_img;
    }

    public String getAdvert_url() {
        return advert_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "AdvertModel{location=" + advert_location + ", type=" + advert_type
                + ", param_0=" + advert_param_0 + ", param_1=" + advert_param_1 + ", param_2=" + advert_param_2
                + ", img=" + advert_img + ", url=" + advert_url + ", " + width + "x" + height + "}";
    }
}
