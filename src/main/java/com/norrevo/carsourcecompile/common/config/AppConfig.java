/*
 * Keeps one process-wide choice between the test and live back ends: switchEnvironment sets
 * BeeCloud's sandbox flag and credentials and rewrites the shared Urls.BASE_URL, and isTest
 * reports the last choice made.
 */
package com.norrevo.carsourcecompile.common.config;

import cn.beecloud.BeeCloud;

import com.norrevo.carsourcecompile.common.net.Urls;

public class AppConfig {

    private static AppConfig mConfig;
    /**
     * Stays false until switchEnvironment is first called.
     */
    private boolean mIsTest;

    private AppConfig(){
    }

    public static AppConfig getInstance(){
        if(mConfig == null){
            mConfig = new AppConfig();
        }
        return mConfig;
    }

    /**
     * Each call overwrites all three settings together.
     */
    public void switchEnvironment(boolean isTest){
        this.mIsTest = isTest ;
        if(isTest){
            BeeCloud.setSandbox(true);
            BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_TEST_SECRET");
            Urls.BASE_URL = "https://test-api.example/mars";
        }else {
            BeeCloud.setSandbox(false);
            BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_LIVE_SECRET");
            Urls.BASE_URL = "https://api.example/mars";
        }
    }


    public boolean isTest (){
        return mIsTest;
    }
}
