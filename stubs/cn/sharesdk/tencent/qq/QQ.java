/*
 * Stand-in for ShareSDK's QQ platform (the SDK is not served here): the platform named QQ.NAME;
 * see Platform for how its shares end.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
