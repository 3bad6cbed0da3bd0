package com.easemob.redpacketui.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.presenter.impl.BalancePresenter;
import com.hyphenate.chat.EMClient;

/**
 * Stand-in for the red-packet UI helpers. The wallet ("change") screen is a plain dialog that
 * shows the stand-in's balance, zero: no money moves here.
 */
public class RedPacketUtil {

    public static void startChangeActivity(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("零钱")
                .setMessage("余额 " + BalancePresenter.BALANCE + " 元")
                .setPositiveButton("确定", null)
                .show();
    }

    /** The signed-in chat account's sign-in data. */
    public static TokenData getTokenData() {
        TokenData tokenData = new TokenData();
        tokenData.appUserId = EMClient.getInstance().getCurrentUser();
        return tokenData;
    }
}
