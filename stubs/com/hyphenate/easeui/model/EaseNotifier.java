package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for EaseUI's notifier: posts a status-bar notification for a new message, with the
 * texts, icon and tap intent that the app's info provider gives, and sound and vibration as the
 * settings provider allows.
 */
public class EaseNotifier {

    public static final int NOTIFY_ID = 341;
    private static final String CHANNEL = "chat";

    private final Context appContext;
    private EaseNotificationInfoProvider infoProvider;
    private int messageCount;
    private final Set<String> fromUsers = new HashSet<String>();

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }

    public synchronized void onNewMsg(EMMessage message) {
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if (settings != null && !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        messageCount++;
        fromUsers.add(message.getFrom());
        String title = null;
        String text = EaseCommonUtils.getMessageDigest(message, appContext);
        String ticker = text;
        int icon = appContext.getApplicationInfo().icon;
        Intent intent = null;
        if (infoProvider != null) {
            title = infoProvider.getTitle(message);
            String latest = infoProvider.getLatestText(message, fromUsers.size(), messageCount);
            text = latest != null ? latest : text;
            String displayed = infoProvider.getDisplayedText(message);
            ticker = displayed != null ? displayed : ticker;
            int smallIcon = infoProvider.getSmallIcon(message);
            icon = smallIcon != 0 ? smallIcon : icon;
            intent = infoProvider.getLaunchIntent(message);
        }
        if (title == null) {
            title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        int defaults = 0;
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (settings == null || settings.isMsgVibrateAllowed(message)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "chat", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(appContext, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setDefaults(defaults)
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
