package com.easemob.redpacketsdk.utils;

import android.util.Log;

/**
 * The red-packet SDK's debug log.
 */
public class b {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
