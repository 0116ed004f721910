/*
 * Mutable holder for one feedback submission: version code, user id, app name, email, the advice
 * text and a description, each with a plain getter and setter and no checks. F_VersionCode reads
 * as 0 and the String fields as null until they are set.
 */
package com.ralrilia.thllibrary.bean.request;

/**
 * 建议信息
 */
public class AdviceInfo
{
    private int F_VersionCode;
    private String F_UserId;
    private String F_AppName;
    /**
     * The email is stored as given; nothing here checks its format.
     */
    private String F_Email;
    private String F_Advice;
    private String F_Description;

    public int getF_VersionCode() {
        return F_VersionCode;
    }

    public void setF_VersionCode(int value) {
        this.F_VersionCode = value;
    }

    public String getF_UserId() {
        return F_UserId;
    }

    public void setF_UserId(String value) {
        this.F_UserId = value;
    }

    public String getF_AppName() {
        return F_AppName;
    }

    public void setF_AppName(String value) {
        this.F_AppName = value;
    }

    public String getF_Email() {
        return F_Email;
    }

    public void setF_Email(String value) {
        this.F_Email = value;
    }

    public String getF_Advice () {
        return F_Advice;
    }

    public void setF_Advice(String value) {
        this.F_Advice = value;
    }

    public String getF_Description () {
        return F_Description;
    }

    public void setF_Description(String value) {
        this.F_Description = value;
    }
}
