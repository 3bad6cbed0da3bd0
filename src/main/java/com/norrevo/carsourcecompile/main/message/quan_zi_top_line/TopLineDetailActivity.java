/*
 * Shows one article in a WebView and offers to share it. The article arrives as a JSON string in
 * the "model" extra and is parsed in findView, which also sets the title bar and loads the article
 * URL. The right title button opens a share panel, and its custom entry starts a contact picker
 * screen obtained from AddressProxy along with two callbacks. Picking friends sends a top-line
 * message to each chat id, refreshes the conversation list and closes the picker. Picking the
 * location entry records the picker in the static field and opens the group share screen. The
 * lifecycle overrides report to the tracing agent before calling super.
 */
package com.norrevo.carsourcecompile.main.message.quan_zi_top_line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.utils.SharedUtil;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsLocationCallBack;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.shareto_quanzi.ShareSelectGroupActivity;
import com.example.zhihuangtongerqi.R;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 
 * Description: [文章详情页]
 */
@NBSInstrumented
public class TopLineDetailActivity extends BaseActivity implements TraceFieldInterface {

	/**
	 * This is static, so it outlives this activity. It holds the picker screen passed to
	 * selectLocation until the group share screen finishes the picker and clears it.
	 */
	public static Activity activity;
	private WebView mWebView;
	private TopLineModel model;

	@Override
	public void findView() {
		setTitleViewText("文章详情");
		setRightText("分享");
		setContentView(R.layout.top_line_detail);
		mWebView = (WebView) findViewById(R.id.web_view);

		// Every line below dereferences model at once, so it must be non-null here.
		model = ParseJsonUtil.parseResultJson(getIntent().getStringExtra("model"), TopLineModel.class, new Gson());

		// These values are copied into finals so the anonymous listeners can use them. The page
		// loads url, while the share panel uses share_url.
		final String url = model.getArticle_url();
		final String imagePath = model.getImage_url();
		final String desc = model.getResume();
		final String title = model.getTitle();
		final String share_url = model.getShare_url();

		setOnRightClickListener(new TitleView.OnClickRightListener() {
			@Override
			public void onClickRight() {

				// 分享
				SharedUtil.showDefineShare(TopLineDetailActivity.this, desc, title, imagePath, share_url,
						R.drawable.share_logo, "二手车圈子", new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								// Paired with onClickEventExit at the end of this handler, so the
								// tracing engine brackets the whole click.
								VdsAgent.onClick(this, v);
								NBSEventTraceEngine.onClickEventEnter(v, this);
								// The call returns the class of the picker screen, which is
								// started with an explicit intent below. The two callbacks run
								// later from that screen, with the picker passed in as
								// currentActivity.
								Class contactClass = AddressProxy.instance().fetchSelectFriend("选择要分享的人脉", null,
										new AdsFriendCallBack() {

											@Override
											public void selectFriend(List<ContactEntity> contactEntities,
													BaseActivity currentActivity) {
												// One message is sent per picked contact, addressed
												// by its chat id. An empty list sends nothing, but
												// the list is still refreshed and the picker still
												// closes.
												for (ContactEntity entiyt : contactEntities) {
													String id = entiyt.getChatId();
													ChatProxy.getInstance().chatManeger().sendTopLineMessage(id, model.getTitle(),
															model.getResume(), model.getImage_url(),
															model.getArticle_url(), model.getShare_url());

												}
												ChatProxy.getInstance().getConversationManager()
														.changeConversionList(TopLineDetailActivity.this);
												// Closing the picker returns the user to this
												// article.
												currentActivity.finish();
											}
										}, new AdsLocationCallBack() {

											@Override
											public void selectLocation(
													int position, BaseActivity currentActivity) {
												// The picker is stored here but not finished, so the
												// group share screen is opened on top of it.
												activity = currentActivity;
												Intent intent = new Intent(TopLineDetailActivity.this,
														ShareSelectGroupActivity.class);
												// The model is passed under the same "model" key
												// this activity reads, filled from
												// TopLineModel.toString().
												intent.putExtra("model", model.toString());
												startActivity(intent);
											}
										});

								Intent intent = new Intent(TopLineDetailActivity.this, contactClass);
								startActivity(intent);
								NBSEventTraceEngine.onClickEventExit();
							}
						});
			}

			@Override
			public void onClickRightImageView() {

			}
		});

		initWebView(mWebView);
		mWebView.loadUrl(url);

	}

	@Override
	public void setEvent() {

	}

	@Override
	public void initData() {

	}

	/**
	 * Turns on JavaScript, zoom, and a wide viewport with overview mode so the page fits the
	 * screen width. Setting a plain WebViewClient keeps link navigation inside this WebView
	 * instead of handing it to a browser.
	 */
	private void initWebView(WebView webView) {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The tracing agent is notified before the framework callback runs. The same order is used
		// in each lifecycle override below.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());     
		super.onPostCreate(savedInstanceState);
	}
	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());     
		super.onPostResume();
	}
	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());  
		super.onStart();
	}
	
	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());  
		super.onStop();
	}

}
