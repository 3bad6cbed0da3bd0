/*
 * init starts the shared EMClient and builds a new notifier on the application context each time
 * it is called. The three providers are plain fields that stay null until the app sets them.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.Map;

/**
 * Stand-in for the EaseUI library's entry point: starts the chat client and holds the app's
 * providers (settings, user profiles, emojicons) and the notifier.
 */
public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseNotifier notifier;
    private EaseSettingsProvider settingsProvider;
    private EaseUserProfileProvider userProvider;
    private EaseEmojiconInfoProvider emojiconInfoProvider;

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        Map<String, Object> getTextEmojiconMapping();
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Starts the chat client with the options; true when it started. */
    public synchronized boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        notifier = new EaseNotifier(context.getApplicationContext());
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
        settingsProvider = provider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider provider) {
        emojiconInfoProvider = provider;
    }

    public EaseEmojiconInfoProvider getEmojiconInfoProvider() {
        return emojiconInfoProvider;
    }
}
