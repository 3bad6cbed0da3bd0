package com.norrevo.carsourcecompile.main.personal_center.setting.feedback.VoiceRecorder;

import android.os.Environment;

/**
 * Where the voice recorder keeps its files.
 */
public class SdCardUtils {

    /** The external storage folder. */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
