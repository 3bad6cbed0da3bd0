package com.norrevo.carsourcecompile.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the message lists show them: "HH:mm" today, "昨天" yesterday, "MM-dd" in this year and
 * "yyyy-MM-dd" before.
 */
public class DateUtils {

    /** A time in milliseconds since 1970, such as a chat message's. */
    public static String getTime_String(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            return "昨天";
        } else {
            pattern = "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** A time in seconds since 1970 as the server sends it; text that is no number comes back as it is. */
    public static String get_TimeString(String seconds) {
        try {
            return getTime_String(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException e) {
            return seconds == null ? "" : seconds;
        }
    }
}
