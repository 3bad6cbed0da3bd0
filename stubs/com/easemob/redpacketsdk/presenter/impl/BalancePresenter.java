package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.redpacketsdk.callback.BalanceCallback;

/**
 * Stand-in for the red-packet SDK's balance request. No money moves here, so the balance is
 * always zero; it is answered on the main thread, as the SDK answers.
 */
public class BalancePresenter {

    public static final String BALANCE = "0.00";

    private final BalanceCallback callback;

    public BalancePresenter(Context context, BalanceCallback callback) {
        this.callback = callback;
    }

    public void getBalance() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.showBalance(BALANCE);
            }
        });
    }
}
