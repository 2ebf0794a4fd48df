/*
 * Stand-in for ShareSDK's ShareSDK (the SDK is not served here): gives the platform of a name, one
 * instance per name, so that whoever shares and whoever finishes the share reach the same one.
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    /** The platform of that name, or null for a platform this stand-in does not have. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null && Wechat.NAME.equals(name)) {
            platform = new Wechat();
            PLATFORMS.put(name, platform);
        } else if (platform == null && QQ.NAME.equals(name)) {
            platform = new QQ();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
