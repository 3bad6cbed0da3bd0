package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK social-share library: no share platform can be reached here.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
