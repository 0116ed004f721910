// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the WeChat/QQ platforms by name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    /** The platform of that name, or null for a name this stand-in does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            String clientPackage;
            if ("Wechat".equals(name) || "WechatMoments".equals(name)) clientPackage = "com.tencent.mm";
            else if ("QQ".equals(name) || "QZone".equals(name)) clientPackage = "com.tencent.mobileqq";
            else return null;
            platform = new Platform(name, clientPackage);
            platforms.put(name, platform);
        }
        return platform;
    }
}
