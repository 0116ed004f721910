/*
 * Holds app-wide constants: request result codes, preference key names, and the two server hosts
 * that setDebug chooses between debug and release values. GENERALHOST and GENERALHOST_BUSS stay
 * null until setDebug runs, so it must be called before any request reads them.
 */
package com.ralrilia.thllibrary;

public class Constant {
    //是否测试包
    public static boolean DEBUGABLE;

    //网络请求参数
    public static final int SUCCESSREQUESTCODE = 0x1111;
    public static final int FAILURERREQUESTCODE = 0x1112;
    public static final int CANCELERREQUESTCODE = 0x1113;

    public static final String isPreference = "isPreference";

    /**
     * Mutable; each call to setDebug overwrites both.
     */
    public static String GENERALHOST, GENERALHOST_BUSS;

    private static String GENERALHOST_DEBUG = "http://api-debug.example";
    private static String GENERALHOST_RELEASE = "http://api.example";

    private static String GENERALHOST_BUSS_DEBUG = "http://buss-debug.example/";//服务器地址
    private static String GENERALHOST_BUSS_RELEASE = "http://buss.example:8080/";//服务器地址

    public static String WechatAppId;
    public static String TencentAppId;
    public static String TENCENT_ADVERT_ID;

    public static final String QQ_SERVE = "qq_serve";

    // 首次打开应用
    public static final String FIRST_OPEN = "first_open";

    //硬件id
    public static final String INFOID_OF_HARDWARE = "infoid_of_hardware";

    //使用次数
    public static final String NUMBER_OF_USE = "number_of_use";

    //用户协议和授权
    public static final String USER_AGREEMENT = "user_agreement";

    /**
     * Preference keys for the login token and user id; BaseApplication treats a login as valid
     * only when both hold non-empty strings, and clears both to empty on logout.
     */
    public static final String TOKEN_OF_LOGIN = "token_of_login";
    public static final String USE_OF_LOGIN = "use_of_login";
    public static final String IS_VISITOR = "is_visitor";


    public static void setDebug(boolean debug) {
        DEBUGABLE = debug;
        if (DEBUGABLE) {
            GENERALHOST = GENERALHOST_DEBUG;
            GENERALHOST_BUSS = GENERALHOST_BUSS_DEBUG;
        } else {
            GENERALHOST = GENERALHOST_RELEASE;
            GENERALHOST_BUSS = GENERALHOST_BUSS_RELEASE;
        }
        // -Dsignature.host=http://127.0.0.1:PORT/ points both hosts at a local server
        String host = System.getProperty("signature.host");
        // When the property is set it takes precedence over the debug flag, and both hosts get the
        // same value.
        if (host != null) {
            GENERALHOST = GENERALHOST_BUSS = host;
        }
    }
}
