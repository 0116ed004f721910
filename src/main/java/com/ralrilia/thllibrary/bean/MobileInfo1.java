/*
 * Mutable holder for one device record: channel, user id, package, version code, a MAC string and
 * a count in F_Times, each with a plain getter and setter. The two int fields read as 0 and the
 * String fields as null until they are set, and the setters accept any value without checks.
 */
package com.ralrilia.thllibrary.bean;

/**
 * 移动设备信息
 */
public class MobileInfo1 {
    private String F_Channel;
    private String F_UserId;
    private String F_Package;
    private int F_VersionCode;
    private String F_Mac;
    private int F_Times;

    public String getF_UserId() {
        return F_UserId;
    }

    public void setF_UserId(String value) {
        this.F_UserId = value;
    }

    public String getF_Package() {
        return F_Package;
    }

    public void setF_Package(String value) {
        this.F_Package = value;
    }

    public String getF_Channel() {
        return F_Channel;
    }

    public void setF_Channel(String value) {
        this.F_Channel = value;
    }

    public int getF_VersionCode() {
        return F_VersionCode;
    }

    public void setF_VersionCode(int value) {
        this.F_VersionCode = value;
    }

    public String getF_Mac() {
        return F_Mac;
    }

    public void setF_Mac(String value) {

        this.F_Mac = value;
    }

    public int getF_Times() {
        return F_Times;
    }

    public void setF_Times(int value) {
        this.F_Times = value;
    }
}
