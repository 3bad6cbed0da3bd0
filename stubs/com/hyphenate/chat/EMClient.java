package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the chat SDK's client: the signed-in account of this process and its chat and
 * group managers, over the stand-in's ChatServer. Sign-in is a plain stand-in: any user name and
 * password are accepted.
 */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private EMOptions options = new EMOptions();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client, as a process start does: listeners of an earlier start are dropped. */
    public void init(Context context, EMOptions options) {
        this.options = options;
        chatManager.clearListeners();
        groupManager.clearListeners();
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Signs in at once; the callback hears of it on the delivery thread. */
    public void login(String username, String password, final EMCallBack callback) {
        ChatServer.get().signIn(username);
        if (callback != null) {
            ChatServer.get().later(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public void logout(boolean unbindToken) {
        ChatServer.get().signOut();
    }

    /** The signed-in account, or null. */
    public String getCurrentUser() {
        return ChatServer.get().currentUser();
    }
}
