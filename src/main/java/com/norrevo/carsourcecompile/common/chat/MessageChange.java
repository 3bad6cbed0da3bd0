package com.norrevo.carsourcecompile.common.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrevo.carsourcecompile.common.cache.ShareCache;
import com.norrevo.extend.R;
import com.norrevo.support.util.SupportBadgeUtil;
import com.hyphenate.chat.EMClient;

/**
 * Keeps the unread counts (ShareCache) and shows the total on the launcher badge and, through the
 * local broadcast ACTION_UNREAD, on the home screen's message tab.
 */
public class MessageChange {

    public static final String ACTION_UNREAD = "com.norrevo.action.unread";
    public static final String EXTRA_COUNT = "count";

    private static MessageChange sInstance;

    public static synchronized MessageChange getInstace() {
        if (sInstance == null) {
            sInstance = new MessageChange();
        }
        return sInstance;
    }

    /** Recounts: the unread chat messages plus the unread pushed messages. */
    public void sendLogo(Context context) {
        show(context, EMClient.getInstance().chatManager().getUnreadMessageCount() + ShareCache.getPushUnRead());
    }

    public void addUnreadMessage(Context context, boolean isPush) {
        change(context, isPush, 1);
    }

    public void removeUnreadMessage(Context context, boolean isPush, int count) {
        change(context, isPush, -count);
    }

    private void change(Context context, boolean isPush, int delta) {
        if (isPush) {
            ShareCache.savePushUnRead(Math.max(0, ShareCache.getPushUnRead() + delta));
        }
        show(context, Math.max(0, ShareCache.getUnread() + delta));
    }

    private void show(Context context, int count) {
        ShareCache.saveUnReadCount(count);
        SupportBadgeUtil.setBadgeCount(context, count, R.mipmap.ic_launcher);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UNREAD).putExtra(EXTRA_COUNT, count));
    }
}
