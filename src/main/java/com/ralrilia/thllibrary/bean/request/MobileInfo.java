/*
 * Mutable holder for a device and app report: app name, version code, four F_Info strings, three
 * sensor readings kept as strings, a description, creator and user ids, a channel and F_MZPhone.
 * Each field has a plain getter and setter that stores the value as given, with no validation or
 * conversion.
 */
package com.ralrilia.thllibrary.bean.request;

/**
 * 移动设备信息
 */
public class MobileInfo {
    private String F_AppName;
    /**
     * F_VersionCode is the only int field and reads as 0 until set; every other field is null
     * until set.
     */
    private int F_VersionCode;
    private String F_Info1;
    private String F_Info2;
    private String F_Info3;
    private String F_Info4;
    /**
     * The sensor axes are Strings, so a caller turns numeric readings into text before setting
     * them, for example 9.81f becomes "9.81".
     */
    private String F_SensorX;
    private String F_SensorY;
    private String F_SensorZ;
    private String F_Description;

    /**
     * F_CreateUserId and F_UserId are separate fields with separate accessors; setting one leaves
     * the other unchanged.
     */
    private String F_CreateUserId;

    private String F_Channel;
    private String F_MZPhone;

    public String getF_MZPhone() {
        return F_MZPhone;
    }

    public void setF_MZPhone(String value) {
        this.F_MZPhone = value;
    }

    public String getF_UserId() {
        return F_UserId;
    }

    public void setF_UserId(String value) {
        this.F_UserId = value;
    }

    /**
     * F_UserId is declared below its getter and setter; Java resolves fields by name regardless of
     * position, so the methods above work the same.
     */
    private String F_UserId;

    public String getF_AppName() {
        return F_AppName;
    }

    public void setF_AppName(String value) {
        this.F_AppName = value;
    }

    public int getF_VersionCode() {
        return F_VersionCode;
    }

    public void setF_VersionCode(int value) {
        this.F_VersionCode = value;
    }

    public String getF_Info1() {
        return F_Info1;
    }

    public void setF_Info1(String value) {
        this.F_Info1 = value;
    }

    public String getF_Info2() {
        return F_Info2;
    }

    public void setF_Info2(String value) {
        this.F_Info2 = value;
    }

    public String getF_Info3() {
        return F_Info3;
    }

    public void setF_Info3(String value) {
        this.F_Info3 = value;
    }

    public String getF_Info4() {
        return F_Info4;
    }

    public void setF_Info4(String value) {
        this.F_Info4 = value;
    }

    public String getF_SensorX() {
        return F_SensorX;
    }

    public void setF_SensorX(String value) {
        this.F_SensorX = value;
    }

    public String getF_SensorY() {
        return F_SensorY;
    }

    public void setF_SensorY(String value) {
        this.F_SensorY = value;
    }

    public String getF_SensorZ() {
        return F_SensorZ;
    }

    public void setF_SensorZ(String value) {
        this.F_SensorZ = value;
    }

    public String getF_Description() {
        return F_Description;
    }

    public void setF_Description(String value) {
        this.F_Description = value;
    }

    public String getF_CreateUserId() {
        return F_CreateUserId;
    }

    public void setF_CreateUserId(String value) {
        this.F_CreateUserId = value;
    }

    public String getF_Channel() {
        return F_Channel;
    }

    public void setF_Channel(String value) {
        this.F_Channel = value;
    }


}
