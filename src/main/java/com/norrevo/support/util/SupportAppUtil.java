package com.norrevo.support.util;

import android.content.Context;

public class SupportAppUtil {

    /**
     * The app's version name, or "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = SupportPhoneInfoUtil.getAppVersion(context);
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
