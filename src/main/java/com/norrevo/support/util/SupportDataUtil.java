/*
 * Formats the current time with a fixed Chinese locale, building a new formatter on each call.
 */
package com.norrevo.support.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SupportDataUtil {

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }
}
