/*
 * Version-update data: download URL, description, version name, time and code, plus an update
 * flag, a market package list and an MD5 string. Only IsUpdate, MarketPackages and Md5 have
 * setters here; the other fields have only getters.
 */
package com.ralrilia.thllibrary.bean;

/**
 * 版本更新信息
 */
public class VersionModel {
    private String AppUrl;
    private String Description;
    private int IsUpdate;//0-否；1-是
    private String MarketPackages;
    private String Md5;

    private int IsOut;

    private String Version;
    private String VersionTime;
    private int VersionCode;

    public int getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(int value) {
        this.IsUpdate = value;
    }

    public String getMarketPackages() {
        return MarketPackages;
    }

    public void setMarketPackages(String value) {
        this.MarketPackages = value;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String value) {
        this.Md5 = value;
    }

    /**
     * Any nonzero IsUpdate counts as true, so 2 or -1 mean an update just as 1 does.
     */
    public boolean isUpdate() {
        return !(IsUpdate == 0);
    }
    public String getVersion() {
        return Version;
    }

    public String getDescription() {
        return Description;
    }

    public String getVersionTime() {
        return VersionTime;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public String getAppUrl() {
        return AppUrl;
    }
}
