/*
 * Checks connectivity through ConnectivityManager; a missing service and a missing active network
 * both count as offline.
 */
package com.norrevo.support.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SupportNetUtil {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // isConnected is false while a network is still connecting.
        return info != null && info.isConnected();
    }
}
