/*
 * Profile data in which the avatar is read-only and the three bindings have setters, so callers
 * can update mobile, WeChat and QQ on an instance they already hold.
 */
package com.ralrilia.thllibrary.bean;

/**
 * 用户资料：头像与手机号、微信、QQ 绑定。
 */
public class UserInfoModel {
    private String avatar;
    private String mobile;
    private String wx;
    private String qq;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
