package com.norrevo.support.util;

import android.os.Environment;

public class SupportSDCardUtil {

    /**
     * The external storage folder, ending with "/".
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
