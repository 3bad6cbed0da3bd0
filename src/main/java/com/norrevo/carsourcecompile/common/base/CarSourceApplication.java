package com.norrevo.carsourcecompile.common.base;

import android.app.Application;
import android.content.SharedPreferences;

import com.norrevo.carsourcecompile.common.config.AppCycleManager;
import com.norrevo.support.util.SupportSDCardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: its preferences, the folder for its files and the activities that are open.
 */
public class CarSourceApplication extends Application {

    private static final String SHARE_NAME = "car_source";

    /**
     * The app's folder on external storage, the one AppCycleManager creates.
     */
    public static String APPLICATION_PATH = SupportSDCardUtil.getSDCardPath() + "cyhz_zhihuangtongerqi";

    /**
     * Open activities, oldest first; each BaseActivity adds itself on create and leaves on destroy.
     */
    public static List<BaseActivity> activityContainer = new ArrayList<BaseActivity>();

    private static CarSourceApplication mApplication;

    private SharedPreferences mShare;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        AppCycleManager.instance().start(this);
    }

    public static CarSourceApplication getApplication() {
        return mApplication;
    }

    public SharedPreferences getShare() {
        if (mShare == null) {
            mShare = getSharedPreferences(SHARE_NAME, MODE_PRIVATE);
        }
        return mShare;
    }
}
