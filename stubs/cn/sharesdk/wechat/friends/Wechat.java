package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat platform (share to a WeChat friend, WeChat sign-in).
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
