/*
 * Parameters for an ad request: app package, province, code, user id, version code, ad position id
 * and F_Info1, each behind a plain getter and setter.
 */
package com.ralrilia.thllibrary.bean.request;

/**
 * 请求广告
 */
public class AdRequestModel {

    private String appPackage;
    /**
     * province reads as "xx" until setProvince is called; passing null replaces it with null
     * instead of restoring "xx".
     */
    private String province = "xx";
    private String mCode;
    private String userID;
    /**
     * versionCode and adPlace read as 0 until they are set.
     */
    private int versionCode;
    private int adPlace;//广告位置ID

    private String F_Info1;


    public int getAdPlace() {
        return adPlace;
    }

    public void setAdPlace(int adPlace) {
        this.adPlace = adPlace;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getProvince() {
        return province;
    }


    public void setProvince(String province) {
        this.province = province;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getF_Info1() {
        return F_Info1;
    }

    public void setF_Info1(String value) {
        this.F_Info1 = value;
    }
}
