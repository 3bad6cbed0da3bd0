/*
 * Reads the device model, the app's version name and the Android release from Build and the
 * package manager.
 */
package com.norrevo.support.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class SupportPhoneInfoUtil {

    /**
     * The device model, such as "Pixel 4".
     */
    public static String getDeviceSeries() {
        return Build.MODEL;
    }

    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the package can't be looked up; versionName itself can
        // be null.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
