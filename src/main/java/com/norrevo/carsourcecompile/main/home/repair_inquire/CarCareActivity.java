/*
 * Displays a maintenance report in a WebView and offers sharing from the title bar. initData reads
 * order_id from the launching intent and starts two independent requests. One is a GET whose JSON
 * "url" field is loaded into the WebView; the other is a POST that stores the share description,
 * title, image and link in mShareEntity. The two responses can arrive in either order, and the
 * share button does nothing until the share request has succeeded. The lifecycle overrides only
 * report each event to the tracing agent before calling through to the base class.
 */
package com.norrevo.carsourcecompile.main.home.repair_inquire;

import android.os.Bundle;
import android.webkit.WebView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SharedUtil;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.common.view.webview.WebViewWrapper;
import com.norrevo.carsourcecompile.main.home.repair_inquire.model.ShareEntity;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info: 爱车保养报告详情
 */
@NBSInstrumented
public class CarCareActivity extends BaseActivity implements TraceFieldInterface {

    private WebView mWebView;
    private String mVin;
    private String mOrder_id;
    /**
     * Null until requestShareContent succeeds; read by the right-button handler.
     */
    private ShareEntity mShareEntity;

    @Override
    public void findView() {
        setTitleViewText("报告详情");
        setRightText("分享");
        setContentView(R.layout.repair_report_detail);
        mWebView = (WebView) findViewById(R.id.web_view);
        new WebViewWrapper(mWebView);
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(new TitleView.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // A tap before the share response arrives, or after that request failed, is
                // silently ignored.
                if (mShareEntity != null) {
                    SharedUtil.showShare(CarCareActivity.this
                            , mShareEntity.getDesc()
                            , mShareEntity.getTitle()
                            , mShareEntity.getImage()
                            , mShareEntity.getExtenal_url());
                }

            }

            @Override
            public void onClickRightImageView() {
            }
        });
    }

    @Override
    public void initData() {

        // Both extras stay null if absent, in which case requestDetailUrl puts a null order_id
        // into its query map.
        if (getIntent() != null) {
            mOrder_id = getIntent().getStringExtra("order_id");
            mVin = getIntent().getStringExtra("vin");
        }
        requestDetailUrl();
        requestShareContent(mOrder_id, "1");
    }

    public void requestDetailUrl() {

        // The query holds order_id alone.
        HashMap<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("order_id", mOrder_id);

        NetWorking.getInstance(this).get(Urls.getUrl("/vin/v1/maintenance_h5_record", parmas), new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                try {
                    // The body must be a JSON object with a "url" string. If parsing fails or the
                    // key is missing, the JSONException is printed and the WebView stays empty.
                    JSONObject object = NBSJSONObjectInstrumentation.init(result);
                    String url = object.getString("url");
                    mWebView.loadUrl(url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 分享接口
    private void requestShareContent(String order_id, String share_to) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("order_id", order_id);
        params.put("share_to", share_to);

        // Parameters travel in the POST body rather than the query, so getUrl gets null; initData
        // passes share_to as "1".
        NetWorking.getInstance(this).post(Urls.getUrl("/vin/v1/share", null), params, new CarSourceCompile2Listener<ShareEntity>(this) {
            @Override
            public void success(ShareEntity shareEntity) {

                mShareEntity = shareEntity;
            }
        });

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook reports the event with the class name before the superclass method
        // runs.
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
        // The started and stopped reports pair up across onStart and onStop for the same class
        // name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
