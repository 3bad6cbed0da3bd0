/*
 * Splash screen that shows a stored advertisement image with a five-second countdown and then
 * leaves for the home screen or the login screen. initData reads the image URL from shared
 * preferences and starts a Timer that ticks once a second on its own thread. Each tick decrements
 * num and sends it to mHandler, which updates the skip label on the main thread and navigates when
 * it reaches 0. Tapping the label navigates at once, and tapping the image cancels the timer and
 * opens ShowADActiivty.
 */
package com.norrevo.carsourcecompile.main.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.home.HomeActivity;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class ADActivity extends BaseActivity implements TraceFieldInterface {
    private NetworkImageView ad_img;
    private FontTextView skip_acy;
    private Timer mTimer;
    private String image;
    /**
     * Seconds left in the countdown; findView shows 5 before the first tick.
     */
    int num = 5;
    /**
     * Runs on the Timer thread, so it only decrements and posts the value; the views are changed
     * in mHandler. Ticks at 1 s through 5 s send 4, 3, 2, 1 and then 0.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            num--;
            mHandler.sendEmptyMessage(num);
        }
    };
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // At zero the label reads "0秒 跳过", skipActivity opens the next screen, and the timer
            // is cancelled so that no further ticks arrive.
            if (msg.what == 0) {
                skip_acy.setText(msg.what + "秒 跳过");
                skipActivity();
                if (mTimer != null) {
                    mTimer.cancel();
                }
            } else {
                skip_acy.setText(msg.what + "秒 跳过");
            }
        }
    };

    @Override
    public void findView() {
        setContentView(R.layout.ads_layout);
        ad_img = (NetworkImageView) findViewById(R.id.ad_img);
        skip_acy = findFontTextView(R.id.skip_acy);
        skip_acy.setText(num + "秒 跳过");
        skip_acy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                skipActivity();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The timer is cancelled before leaving, so the countdown cannot later call
                // skipActivity on top of the ad page.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                Intent intent = new Intent(ADActivity.this, ShowADActiivty.class);
                startActivity(intent);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {
        // An empty stored URL sends the user on at once; the timer below is still scheduled in
        // both branches, and onDestroy cancels it.
        image = CarSourceApplication.getApplication().getShare().getString("ads_img", "");
        if (TextUtils.isEmpty(image)) {
            skipActivity();
        } else {

            NetWorking.getInstance(this).img(image, ad_img);
        }
        mTimer = new Timer();
        // The first tick comes after 1000 ms and then one follows every 1000 ms.
        mTimer.schedule(task, 1000, 1000);
    }

    /**
     * 跳转activity
     */
    private void skipActivity() {
        Intent intent = new Intent();
        // A non-empty stored user_id opens HomeActivity, otherwise LoginActivity opens; finish
        // takes the splash off the back stack.
        String userId = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        if (!TextUtils.equals(userId, "")) {
            intent.setClass(ADActivity.this, HomeActivity.class);
        } else {
            intent.setClass(ADActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the ticks however the activity ends, whether by countdown, skip,
        // image tap or the system.
        if (mTimer != null) {
            mTimer.cancel();
        }
        Log.e("ws", "---mTimer.cancel()----");
    }

    /**
     * Loads the URL with a new Volley queue into a bitmap of at most 10 by 10 pixels in RGB_565; a
     * failed request is ignored and leaves the image unchanged.
     */
    private void setImg(String urls) {
        RequestQueue queue = Volley.newRequestQueue(this);
        ImageRequest imageRequest = new ImageRequest(
                urls, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap bitmap) {
                Log.e("ws", "--bitmap-111-" + bitmap.toString());
                ad_img.setImageBitmap(bitmap);
            }
        },10,  10, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        queue.add(imageRequest);

    }

    /**
     * Each of these lifecycle overrides reports the event to the tracing agent, using the class
     * name, before it calls super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
