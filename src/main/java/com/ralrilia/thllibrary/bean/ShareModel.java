/*
 * Read-only share settings exposed through getters; is_switch is an integer flag, and the other
 * fields are strings.
 */
package com.ralrilia.thllibrary.bean;

import com.ralrilia.thllibrary.bean.base.BaseEntity;

/**
 * 分享配置（/api/shareConfig）：开关与网页分享的标题、描述、链接、图标。
 */
public class ShareModel extends BaseEntity<ShareModel> {
    /**
     * Reads 0 when the response leaves it out.
     */
    private int is_switch;
    private String url;
    private String title;
    private String description;
    private String icon;

    public int getIs_switch() {
        return is_switch;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
