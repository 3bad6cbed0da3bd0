package com.norrevo.support.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SupportBadgeUtil {

    /**
     * Shows count on the launcher icon, through the badge broadcast that launchers listen for.
     * A count below 1 clears the badge.
     */
    public static void setBadgeCount(Context context, int count, int iconResId) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", Math.max(count, 0));
        badge.putExtra("badge_count_package_name", context.getPackageName());
        if (launcher != null) {
            badge.putExtra("badge_count_class_name", launcher.getClassName());
        }
        context.sendBroadcast(badge);
    }
}
