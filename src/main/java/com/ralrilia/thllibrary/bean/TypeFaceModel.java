/*
 * LitePal row for one downloaded font; extending LitePalSupport gives it save and query methods,
 * and its path and name fields become table columns.
 */
package com.ralrilia.thllibrary.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 已下载的字体（文件路径 + 名称），LitePal 表。
 */
public class TypeFaceModel extends LitePalSupport {
    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
