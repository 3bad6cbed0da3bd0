package com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.Model;

import android.content.Context;

import java.io.File;

/**
 * Removes what web pages left on the device: the WebView databases and the page caches.
 */
public class ClearWebViewCache {

    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        delete(new File(context.getFilesDir(), "webcache"));
        delete(new File(context.getCacheDir(), "webviewCache"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
