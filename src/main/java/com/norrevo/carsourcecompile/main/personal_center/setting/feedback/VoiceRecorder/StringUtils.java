package com.norrevo.carsourcecompile.main.personal_center.setting.feedback.VoiceRecorder;

/**
 * Text helpers of the voice recorder.
 */
public class StringUtils {

    /** The two texts one after the other; a null text counts as empty. */
    public static String concat(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
