package com.norrevo.carsourcecompile.main.personal_center.setting.feedback.VoiceRecorder;

import java.io.File;

/**
 * File helpers of the voice recorder.
 */
public class FileUtils {

    /**
     * The folder root/dir/sub, ending with a separator so a file name can follow it:
     * ("/sdcard", "csyj", "/voice/chat") gives "/sdcard/csyj/voice/chat/".
     */
    public static String buildFilePath(String root, String dir, String sub) {
        return new File(new File(root, dir), sub).getPath() + File.separator;
    }
}
