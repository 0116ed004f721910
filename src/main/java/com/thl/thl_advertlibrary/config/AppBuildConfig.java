/*
 * Static copy of the host app's build values, filled in by init; until then the strings are null
 * and VERSION_CODE is 0.
 */
package com.thl.thl_advertlibrary.config;

/**
 * 宿主应用的构建信息
 */
public class AppBuildConfig {
    public static String APPLICATION_ID;
    public static String VERSION_NAME;
    public static int VERSION_CODE;
    public static String FLAVOR;

    /**
     * Each call overwrites all four values.
     */
    public static void init(String applicationId, String versionName, int versionCode, String flavor) {
        APPLICATION_ID = applicationId;
        VERSION_NAME = versionName;
        VERSION_CODE = versionCode;
        FLAVOR = flavor;
    }
}
