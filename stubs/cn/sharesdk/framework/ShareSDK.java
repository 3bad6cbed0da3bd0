package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for the ShareSDK social-share library: no share platform can be reached here.
 */
public class ShareSDK {

    private static final Platform WECHAT = new Wechat();

    public static void initSDK(Context context) {
    }

    /** The platform of that name, or null for one this stand-in doesn't know. */
    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? WECHAT : null;
    }
}
