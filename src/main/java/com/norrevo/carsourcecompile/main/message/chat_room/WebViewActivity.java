/*
 * Shows a web page inside the app. findView inflates the layout, passes the WebView to
 * WebViewWrapper, reads the "url" intent extra and loads it. The lifecycle overrides only report
 * each event to the tracing agent and then call through to the superclass.
 */
package com.norrevo.carsourcecompile.main.message.chat_room;

import android.os.Bundle;
import android.webkit.WebView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.webview.WebViewWrapper;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * h5展示
 *
 */
@NBSInstrumented
public class WebViewActivity extends BaseActivity implements TraceFieldInterface {

	private WebView mWebView;

	@Override
	public void findView() {
        setTitleViewText("");
		setContentView(R.layout.chat_webview) ;
		mWebView = (WebView) findViewById(R.id.webview);
		// The wrapper instance is not stored; only what its constructor does to mWebView matters.
		new WebViewWrapper(mWebView);
		String url = getIntent().getStringExtra("url");
		if (!url.contains("http")){
			url = "http://" + url;
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void setEvent() {  }

	@Override
	public void initData() {  }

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
