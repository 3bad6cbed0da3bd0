/*
 * Hosts a web page where the user picks a points top-up amount, and turns the page's choice into a
 * native payment screen. findView builds the WebView, and initWebView configures it with a client
 * that catches "cyhz:" links, parses the JSON after that prefix and starts PayMainActivity with
 * the amount. initData registers a local receiver for the pay-succeeded action and loads the page
 * with the stored user id and auth code, so it needs the mWebview that findView sets. When that
 * broadcast arrives the screen finishes itself. onDestroy unregisters the receiver and clears the
 * WebView cache.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.Model.ClearWebViewCache;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PaySelectWebActivity extends BaseActivity implements TraceFieldInterface {

    private WebView mWebview;
    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    public void findView() {
        setTitleViewText("积分充值");
        setContentView(R.layout.scrore_rule_layout);
        mWebview = (WebView) findViewById(R.id.rule_webview);
        //设置
        initWebView(mWebview);
    }

    private void initWebView(WebView mWebView) {
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        // The database and the app cache share this one directory under the app's private files
        // dir.
        String mCacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        Log.i("sj", "cacheDirPath=" + mCacheDirPath);

        mWebView.getSettings().setDatabasePath(mCacheDirPath);
        mWebView.getSettings().setAppCachePath(mCacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true);

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // This later call replaces the LOAD_DEFAULT set at the top, so pages are fetched without
        // the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("sj", "---url---" + url);
                JSONObject jsonObject;
                try {
                    // Example: "cyhz:{"denomination_type":"2","denomination":"100"}" loses its
                    // prefix and leaves a JSON object. Its denomination_type becomes the pay_type
                    // extra "2", and its denomination becomes the payMoey extra "100". replace
                    // removes every "cyhz:" in the string, not only the leading one.
                    if (url.contains("cyhz") && url.startsWith("cyhz")) {
                        url = url.replace("cyhz:", "");
                        jsonObject = NBSJSONObjectInstrumentation.init(url);
                        String pay_type = jsonObject.optString("denomination_type");//充值面额标示；
                        String pay_money = jsonObject.optString("denomination");//充值面额
                        String intergral = jsonObject.optString("integral");//获取的积分
                        String gift = jsonObject.optString("gift");
                        Intent intent = new Intent(PaySelectWebActivity.this, PayMainActivity.class);
                        intent.putExtra("orderNo", "");
                        intent.putExtra("denomination_type", "denomination_type");
                        intent.putExtra("pay_type", pay_type);
                        intent.putExtra("payMoey", pay_money);
                        intent.putExtra("title", "二手车圈子积分充值");
                        startActivity(intent);
                        // Returning true stops the WebView from trying to load the custom-scheme
                        // URL itself.
                        return true;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Any other URL gets the base client's result, which lets the WebView load the
                // page itself.
                return super.shouldOverrideUrlLoading(view, url);

            }
        });
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.zhihuangtongerqi.PAY_SUCCEED");
        // The receiver stays registered until onDestroy. It is assigned in a field initializer, so
        // it is already non-null here.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);

        SharedPreferences sp = CarSourceApplication.getApplication().getShare();
        String userID = sp.getString("user_id", "");
        String authCode = sp.getString("auth_code", "");
        // The user id and auth code from shared preferences are appended to the query string as
        // they are; missing values become empty strings.
        String url = "https://h5.carsource.example/h5/integral_pay/select.html" + "?user_id=" + userID + "&auth_code=" + authCode;
        mWebview.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        ClearWebViewCache.clearWebViewCache(this);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // This and the following lifecycle overrides report the event to the monitoring engine
        // before calling super.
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

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the pay-succeeded filter closes this screen; the intent's
            // contents are not read.
            PaySelectWebActivity.this.finish();
        }
    };

}
