/*
 * Write-only record whose F_ fields have setters but no getters, so the caller fills them and they
 * are read only through serialization, where field names become the JSON keys.
 */
package com.ralrilia.thllibrary.bean;

/**
 * 点击查看率记录，由 Gson 转成 JSON 上报。
 */
public class ClickRateModel {
    private String F_CreateUserId;
    private String F_AppName;
    /**
     * The only integer among the six fields; it is 0 when never set.
     */
    private int F_VersionCode;
    private String F_InfoId;
    private String F_Info1;
    private String F_Channel;

    public void setF_CreateUserId(String f_CreateUserId) {
        F_CreateUserId = f_CreateUserId;
    }

    public void setF_AppName(String f_AppName) {
        F_AppName = f_AppName;
    }

    public void setF_VersionCode(int f_VersionCode) {
        F_VersionCode = f_VersionCode;
    }

    public void setF_InfoId(String f_InfoId) {
        F_InfoId = f_InfoId;
    }

    public void setF_Info1(String f_Info1) {
        F_Info1 = f_Info1;
    }

    public void setF_Channel(String f_Channel) {
        F_Channel = f_Channel;
    }
}
