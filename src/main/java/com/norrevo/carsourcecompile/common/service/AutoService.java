/*
 * Started service that, on each start command, runs a repeating background task: it posts an alive
 * request to the server and syncs friend data through the address proxy. The first run is
 * immediate. The service asks to be restarted if it is killed, and destroying it stops the timer.
 */
package com.norrevo.carsourcecompile.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.net.network.NetWorking;

import java.util.Timer;
import java.util.TimerTask;

public class AutoService extends Service {
    private Timer mTimer;
    private int runCount = 0;
    private static final String TAG = "AutoService";
    private final long TIME = 60 * 1000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("sj","onCreate.......");
        mTimer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A cancelled Timer cannot be reused, so the old one is dropped and replaced; repeated
        // start commands leave only one task scheduled.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runCount++;
                NetWorking.getInstance(AutoService.this).post(Urls.getUrl("/user/v1/alive",null), null,new CarSourceCompile2Listener(AutoService.this));

                //每分钟同步好友数据
                AddressProxy.instance().syncFriendDataForService(AutoService.this);
            }
        };
        // A delay of 0 runs the first tick at once; TIME is 60 000 ms, so later ticks come once a
        // minute on the timer's own thread.
        mTimer.schedule(task, 0, TIME);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        Log.e("AutoService", "onDestroy");
        super.onDestroy();
    }

}
