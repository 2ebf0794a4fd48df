/*
 * Stand-in for ShareSDK's WeChat friends platform (the SDK is not served here): the platform named
 * Wechat.NAME; see Platform for how its shares end.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
