/*
 * Holds the app settings returned by GetFreeTime, filled by Gson through field names that match
 * the reply's keys; the getters only read.
 */
package com.thl.thl_advertlibrary.network.bean;

/**
 * 应用配置（GetFreeTime）：客服信息与备案信息
 */
public class FreeTimeModel {
    /**
     * Stays 0 when the reply omits the key, while missing strings stay null.
     */
    private int custom_id;
    private String custom_nickname;
    private String custom_url;
    private String custom_img;
    private String custom_avatar;
    private String F_BeianCode;
    private String F_BeianUrl;

    public int getCustom_id() {
        return custom_id;
    }

    public String getCustom_nickname() {
        return custom_nickname;
    }

    public String getCustom_url() {
        return custom_url;
    }

    public String getCustom_img() {
        return custom_img;
    }

    public String getCustom_avatar() {
        return custom_avatar;
    }

    public String getF_BeianCode() {
        return F_BeianCode;
    }

    public String getF_BeianUrl() {
        return F_BeianUrl;
    }
}
