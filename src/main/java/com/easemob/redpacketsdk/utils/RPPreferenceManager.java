/*
 * Keeps one process-wide manager over the private preferences file "rp_preferences". init builds
 * it and rebuilds it only when it is bound to a different application context. getInstance returns
 * null until init has run, so init must come first; the request base class's constructor calls it.
 * Each setter writes one key with apply, so the new value can be read at once while the disk write
 * happens later.
 */
package com.easemob.redpacketsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The red-packet settings and token times that the service's answers set, kept in the
 * SharedPreferences file "rp_preferences".
 */
public class RPPreferenceManager {

    /**
     * Shared by init and getInstance, which are both synchronized on the class, so a caller never
     * sees a half-built instance.
     */
    private static RPPreferenceManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private RPPreferenceManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("rp_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Binds the manager to the app's preferences; the requests' constructors call it.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // Compares by reference: a repeated init with the same application context keeps the
        // existing instance, and only the first call or a different context builds a new one.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new RPPreferenceManager(app);
        }
    }

    public static synchronized RPPreferenceManager getInstance() {
        return sInstance;
    }

    public void setTokenExpiresTime(long time) {
        // Stored as a raw long; the unit is whatever the caller passes, and nothing here checks or
        // converts it.
        mPreferences.edit().putLong("token_expires_time", time).apply();
    }

    public void setSettingExpiresTime(long time) {
        mPreferences.edit().putLong("setting_expires_time", time).apply();
    }

    public void setGreetings(String greetings) {
        put("greetings", greetings);
    }

    public void setOpenUrl(String url) {
        put("open_url", url);
    }

    public void setBgUrl(String url) {
        put("bg_url", url);
    }

    public void setLimit(String limit) {
        put("limit", limit);
    }

    public void setMinLimit(String minLimit) {
        put("min_limit", minLimit);
    }

    public void setSHA256(boolean isSHA256) {
        mPreferences.edit().putBoolean("sha256", isSHA256).apply();
    }

    public void setOwnerName(String ownerName) {
        put("owner_name", ownerName);
    }

    public void setMinWithdrawMoney(String money) {
        put("min_withdraw_money", money);
    }

    public void setMaxWithdrawMoney(String money) {
        put("max_withdraw_money", money);
    }

    public void setJDMaxChargeMoney(String money) {
        put("jd_max_charge_money", money);
    }

    public void setMaxPacketCount(int count) {
        mPreferences.edit().putInt("max_packet_count", count).apply();
    }

    /**
     * Shared by the string setters; a null value is passed on to putString unchanged.
     */
    private void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
