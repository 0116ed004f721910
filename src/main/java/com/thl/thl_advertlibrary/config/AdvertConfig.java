/*
 * Process-wide static holder. The host sets the server host and app name directly. initAdvert and
 * initParam only start requests through Fhad_HttpMethodUtils and return at once, so readers of
 * adverts and freeTimeModel must handle the empty list or null until the results are stored.
 */
package com.thl.thl_advertlibrary.config;

import android.content.Context;

import com.thl.thl_advertlibrary.network.Fhad_HttpMethodUtils;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.network.bean.FreeTimeModel;

import java.util.Collections;
import java.util.List;

/**
 * 广告库配置：业务服务器地址、应用名、已加载的广告与应用配置
 */
public class AdvertConfig {
    /**
     * Plain static fields, not volatile, so they should be set before any other thread reads them.
     */
    public static String GENERAL_HOST_BUSS;
    public static String appName;
    /**
     * 客服与备案配置，initParam 加载完成前为 null
     */
    public static volatile FreeTimeModel freeTimeModel;
    /**
     * initAdvert 加载的广告，加载完成前为空
     */
    public static volatile List<AdvertModel> adverts = Collections.emptyList();

    /**
     * 启动时加载广告与链接拦截规则（后台请求）
     */
    public static void initAdvert(Context application, String key) {
        // Only key is passed on.
        Fhad_HttpMethodUtils.getAdvert(key);
    }

    /**
     * 同意协议后加载应用配置（后台请求），结果存入 freeTimeModel
     */
    public static void initParam(Context activity, String oaid) {
        Fhad_HttpMethodUtils.getFreeTime(oaid);
    }
}
