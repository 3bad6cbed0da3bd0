package com.norrevo.carsourcecompile.common.utils;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;

/**
 * The count of pushed system messages not yet seen, kept in the app's preferences.
 */
public class PushMessageHelper {

    private static final String MESSAGE_COUNT = "push_message_count";

    public static void saveMessageCount(int count) {
        CarSourceApplication.getApplication().getShare().edit().putInt(MESSAGE_COUNT, count).commit();
    }
}
