/*
 * One URL interception rule, parsed by Gson from the intercepts list and stored as a table row
 * through LitePalSupport's save and delete.
 */
package com.thl.thl_advertlibrary.network.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 网页链接拦截规则（GetAdvert 的 intercepts 列表项），存于 LitePal
 */
public class UrlInterceptModel extends LitePalSupport {
    private int fragment_type;      //0 前缀匹配，1 包含匹配
    private String url_fragment;
    private int after_operation;    //1 交给外部应用打开
    private String application_name;

    public int getFragment_type() {
        return fragment_type;
    }

    public String getUrl_fragment() {
        return url_fragment;
    }

    public int getAfter_operation() {
        return after_operation;
    }

    public String getApplication_name() {
        return application_name;
    }
}
