package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

/**
 * Stand-in for the BeeCloud payment SDK. No payment channel can be reached here: every request is
 * answered unpaid (FAIL) on a background thread, as the SDK answers, and WeChat is not installed.
 */
public class BCPay {

    private static BCPay instance;

    public static void initWechatPay(Context context, String wechatAppId) {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public void reqAliPaymentAsync(String title, Integer amount, String billNum, Map<String, String> optional, BCCallback callback) {
        answerUnpaid(callback);
    }

    public void reqWXPaymentAsync(String title, Integer amount, String billNum, Map<String, String> optional, BCCallback callback) {
        answerUnpaid(callback);
    }

    private void answerUnpaid(final BCCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult("FAIL"));
            }
        }).start();
    }
}
