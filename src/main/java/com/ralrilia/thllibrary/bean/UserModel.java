/*
 * Account data with read-only id, token and nickname; only the avatar has a setter, so it is the
 * one field that can change on a loaded instance.
 */
package com.ralrilia.thllibrary.bean;

import com.ralrilia.thllibrary.bean.base.BaseEntity;

/**
 * 登录用户（或游客），通过 BaseEntity 存入偏好设置。
 */
public class UserModel extends BaseEntity<UserModel> {
    private String user_id;
    private String token;
    private String avatar;
    private String nickname;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
