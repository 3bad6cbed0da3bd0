/*
 * Shows the advertisement page in a WebView, using the JSON saved under "ads_content" to supply
 * the page URL, the title and the share data. findView parses that JSON into an AdsModel and only
 * loads the page and installs the title-bar listeners when parsing gives a model. Leaving by back
 * or by the left title button opens HomeActivity or LoginActivity, chosen by the stored user_id,
 * as the splash screen does.
 */
package com.norrevo.carsourcecompile.main.ads;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.utils.SharedUtil;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.home.HomeActivity;
import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.example.zhihuangtongerqi.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShowADActiivty extends BaseActivity implements TraceFieldInterface {
    private AdsModel model;
    private WebView mWebView;

    @Override
    public void findView() {
        // The title starts empty and is replaced with advt_title only when the model parses.
        setTitleViewText("");
        setRightText("分享");
        setContentView(R.layout.show_ad_web_view);
        String ads_content = CarSourceApplication.getApplication().getShare().getString("ads_content", "");
        model = ParseJsonUtil.parseResultJson(ads_content, AdsModel.class, new Gson());
        // When parsing gives null, only a toast appears: no page is loaded and no title-bar
        // listeners are installed.
        if (model == null) {
            showToast("数据加载失败...");
        } else {
            setTitleViewText(model.getAdvt_title());
            mWebView = (WebView) findViewById(R.id.web_view);
            mWebView.loadUrl(model.getAdvt_href());
            setOnLeftClickListener(new TitleView.OnClickLeftListener() {
                @Override
                public void onClickLeft() {
                    // Goes through onBackPressed so that the title button also opens the next
                    // screen.
                    onBackPressed();
                }
            });
            setOnRightClickListener(new TitleView.OnClickRightListener() {
                @Override
                public void onClickRight() {
                    // Shares the description, title, image URL and share link from the same model
                    // that was parsed on entry.
                    SharedUtil.showShare(ShowADActiivty.this, model.getAdvt_desc(), model.getAdvt_title(), model.getAdvt_img_url(), model.getShare_href());
                }

                @Override
                public void onClickRightImageView() {

                }
            });
        }


    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // The next screen is started before super.onBackPressed, so back leads to Home or Login
        // instead of returning to the splash, which already finished itself.
        skipActivity();
        super.onBackPressed();
    }

    private void skipActivity() {
        Intent intent = new Intent();
        String userId = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        if (!TextUtils.equals(userId, "")) {
            intent.setClass(ShowADActiivty.this, HomeActivity.class);
        } else {
            intent.setClass(ShowADActiivty.this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The lifecycle overrides report to the tracing agent before delegating to super.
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
