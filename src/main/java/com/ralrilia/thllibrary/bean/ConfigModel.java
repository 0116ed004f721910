/*
 * Read-only configuration entry: all seven fields are filled from the response and exposed only
 * through getters.
 */
package com.ralrilia.thllibrary.bean;

import com.ralrilia.thllibrary.bean.base.BaseEntity;

/**
 * 服务端配置项（/api/getConfig），h5 配置会存入偏好设置。
 */
public class ConfigModel extends BaseEntity<ConfigModel> {
    /**
     * An integer flag; it reads 0 when the response leaves it out.
     */
    private int is_switch;
    private String url;
    private String show_name;
    private String name;
    private String icon;
    private String option;
    private String file_md5;

    public int getIs_switch() {
        return is_switch;
    }

    public String getUrl() {
        return url;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getOption() {
        return option;
    }

    public String getFile_md5() {
        return file_md5;
    }
}
