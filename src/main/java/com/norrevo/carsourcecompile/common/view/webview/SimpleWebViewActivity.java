/*
 * Shows a web page under a title bar, with both built in code. A vertical LinearLayout holds a
 * TitleView of fixed height45 on top and a WebView filling the rest. The page title and address
 * arrive as the "title" and "url" intent extras, which go() writes under the same keys.
 */
package com.norrevo.carsourcecompile.common.view.webview;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.extend.R;

/**
 * 一个简单的有标题的网页浏览Activity
 */
public class SimpleWebViewActivity extends BaseActivity{

	@Override
	public void findView() {
		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TitleView titleView = new TitleView(this);
		// height45 is read as a whole pixel size for the title bar's fixed height.
		titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height45)));
		WebView webView = new WebView(this);
		lin.addView(titleView);
		lin.addView(webView);
		webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(lin);
		new WebViewWrapper(webView);
		// These keys must match the ones go() writes.
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		titleView.setTitleViewText(title);
		webView.loadUrl(url);
	}

	@Override
	public void setEvent() {
		
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * 打开网页
	 * @param title
	 * @param url
	 */
	public static void go(String title ,String url,Context context){
		// Both values travel as intent extras and are read back in findView.
		Intent intent = new Intent(context,SimpleWebViewActivity.class);
		intent.putExtra("title",title);
		intent.putExtra("url",url);
		context.startActivity(intent);
	}

}
