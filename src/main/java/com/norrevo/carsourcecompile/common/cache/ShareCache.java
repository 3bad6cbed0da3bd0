package com.norrevo.carsourcecompile.common.cache;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;

/**
 * The unread counters kept in the app's preferences: pushed system messages, and the total that
 * the launcher badge shows.
 */
public class ShareCache {

    private static final String PUSH_UNREAD = "push_unread";
    private static final String UNREAD = "unread";

    public static int getPushUnRead() {
        return CarSourceApplication.getApplication().getShare().getInt(PUSH_UNREAD, 0);
    }

    public static void savePushUnRead(int count) {
        CarSourceApplication.getApplication().getShare().edit().putInt(PUSH_UNREAD, count).commit();
    }

    public static int getUnread() {
        return CarSourceApplication.getApplication().getShare().getInt(UNREAD, 0);
    }

    public static void saveUnReadCount(int count) {
        CarSourceApplication.getApplication().getShare().edit().putInt(UNREAD, count).commit();
    }
}
