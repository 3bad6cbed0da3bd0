package com.easemob.redpacketsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.redpacketsdk.bean.TokenData;

/**
 * Stand-in for the red-packet (money) SDK. No money service can be reached and no money moves
 * here: a token is granted to any account, on the main thread, as the SDK answers.
 */
public class RedPacket {

    private static final RedPacket INSTANCE = new RedPacket();

    public static RedPacket getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void initRPToken(TokenData tokenData, final RPCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
