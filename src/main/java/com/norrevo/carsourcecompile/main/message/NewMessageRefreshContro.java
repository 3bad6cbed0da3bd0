package com.norrevo.carsourcecompile.main.message;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the conversation list (its "ConversationChange" receiver) to drop a row, reload, or clear.
 */
public class NewMessageRefreshContro {

    public static final String TAG = "ConversationChange";

    private static NewMessageRefreshContro sInstance;
    private final Context mContext;

    private NewMessageRefreshContro(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NewMessageRefreshContro get(Context context) {
        if (sInstance == null) {
            sInstance = new NewMessageRefreshContro(context);
        }
        return sInstance;
    }

    /** Drops the conversation with a user or group. */
    public void removeM(String id) {
        send("remove", id);
    }

    /** Reloads the list. */
    public void addM() {
        send("add", null);
    }

    public void removeAllM() {
        send("remove_all", null);
    }

    private void send(String action, String id) {
        mContext.sendBroadcast(new Intent(TAG).putExtra("action", action).putExtra("groupId", id));
    }
}
