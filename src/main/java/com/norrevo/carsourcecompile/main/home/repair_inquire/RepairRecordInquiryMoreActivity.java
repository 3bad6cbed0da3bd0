/*
 * Shows a supplementary web page for a repair-record inquiry and hands the user's entries back to
 * the inquiry screen. initData chooses the page's show value from the "param" extra and loads the
 * page, and the WebView client then watches each navigation. A link containing "cyhz:" carries a
 * JSON object: its carNumTag and engineTag values are sent as a local broadcast with
 * RepairRecordInquiryActivity.REPAIR_RCORD_INQUIRY as the action, and the screen closes. All other
 * links go to default handling.
 */
package com.norrevo.carsourcecompile.main.home.repair_inquire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLDecoder;

import org.json.JSONObject;

@NBSInstrumented
public class RepairRecordInquiryMoreActivity extends BaseActivity implements TraceFieldInterface {

    private WebView mWebView;
    private int param;
    private String show;
    /**
     * These hold the last values read from a "cyhz:" link; optString returns "" for a missing key,
     * matching these defaults.
     */
    private String license_plate = "";
    private String engine = "";

    @Override
    public void findView() {
        setTitleViewText("更多信息");
        setContentView(R.layout.repair_inquiry_more_layout);
        mWebView = (WebView) findViewById(R.id.web_view);
        initWebView(mWebView);
    }

    private void initWebView(WebView mWebView) {
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", url);
                try {
                    // replace removes every occurrence of "cyhz:", not only a leading one, and the
                    // remainder must parse as a JSON object. A parse error is caught and printed,
                    // and the URL falls through to default handling.
                    if (url.contains("cyhz:")) {
                        url = url.replace("cyhz:", "");
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(url);
                        license_plate = jsonObject.optString("carNumTag");
                        // 车牌号 汉字解码
                        license_plate = URLDecoder.decode(license_plate);

                        engine = jsonObject.optString("engineTag");

                        Intent intent = new Intent(RepairRecordInquiryActivity.REPAIR_RCORD_INQUIRY);
                        intent.putExtra("license_plate", license_plate);
                        intent.putExtra("engine", engine);
                        // The local broadcast reaches only receivers inside this app that are
                        // registered for that action.
                        LocalBroadcastManager.getInstance(RepairRecordInquiryMoreActivity.this).sendBroadcast(intent);

                        // The screen closes right after sending, so the receiving screen is the
                        // one the user returns to.
                        finish();

                        // Returning true stops the WebView from trying to load the "cyhz:" URL
                        // itself.
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {

        // A missing extra defaults to 0 and so gets show "3", as does any value other than 8 or 9.
        // Example: param 9 loads the page with show=2.
        param = getIntent().getIntExtra("param", 0);
        if (param == 8) {
            show = "1";
        } else if (param == 9) {
            show = "2";
        } else {
            show = "3";
        }
        mWebView.loadUrl("https://h5.example/maintenance_record/supplement.html?show=" + show);

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // As in the other lifecycle overrides, the tracing hook runs before the superclass method.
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
