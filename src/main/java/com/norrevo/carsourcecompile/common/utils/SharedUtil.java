/*
 * Opens a one-key share panel with text, title, link and an image, and each method initialises the
 * share SDK first. With no cover, the launcher icon is written once as logo.png under the
 * application path and shared by local path; a given cover is shared as a remote image URL. Two
 * variants add a share-button listener or a custom shortcut button.
 */
package com.norrevo.carsourcecompile.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.hyphenate.easeui.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharedUtil {
	
	public static void showShare(Context context, String contentDes,
			String shareTransTitle, String coverpath,
			String contentUrl) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// An empty or null cover switches to the local logo and hands off to showShareNativePic.
		if (TextUtils.isEmpty(coverpath)) {
			// 没有封面图时使用本地保存的应用图标
			File file = new File(CarSourceApplication.APPLICATION_PATH, "logo.png");
			// The icon is encoded only when logo.png is absent, so later shares reuse the file; if
			// writing fails, the stack trace is printed and the path is still passed on.
			if(!file.exists()){
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			
			showShareNativePic(context, contentDes, shareTransTitle, file.getPath(), contentUrl);
		}else {
			// text是分享文本，所有平台都需要这个字段
			oks.setText(contentDes);
			oks.setTitle(shareTransTitle);
			oks.setImageUrl(coverpath);
			// url在微信、愈信、人人网、QQ空间和Linked-In使用
			oks.setUrl(contentUrl);
			// 启动分享
			oks.show(context);
			
		}
	}



	/**
	 * Differs from the URL branch of showShare only in setting an image path instead of an image
	 * URL.
	 */
	public static void showShareNativePic(Context context, String contentDes,
			String shareTransTitle, String coverpath,
			String contentUrl) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// text是分享文本，所有平台都需要这个字段
		oks.setText(contentDes);
		oks.setTitle(shareTransTitle);
		// 确保SDcard下面存在此张图片
		oks.setImagePath(coverpath);
		// url在微信、愈信、人人网、QQ空间和Linked-In使用
		oks.setUrl(contentUrl);
		// 启动分享
		oks.show(context);
	}


	/**
	 * Same as showShareNativePic, with the given listener registered for share-button clicks
	 * before the panel is shown.
	 */
	public static void showShareNativePicWithCallBack(Context context, String contentDes,
										 String shareTransTitle, String coverpath,
										 String contentUrl, PlatformListFakeActivity.OnShareButtonClickListener onShareButtonClickListener) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// text是分享文本，所有平台都需要这个字段
		oks.setText(contentDes);
		oks.setTitle(shareTransTitle);
		// 确保SDcard下面存在此张图片
		oks.setImagePath(coverpath);
		// url在微信、愈信、人人网、QQ空间和Linked-In使用
		oks.setUrl(contentUrl);
		oks.setOnShareButtonClickListener(onShareButtonClickListener);
		// 启动分享
		oks.show(context);
	}

	/**
	 * 自定义分享
	 */
	public static void showDefineShare(Context context, String contentDes,
			String shareTransTitle, String coverpath,
			String contentUrl,int customDrawable,String customDesc,View.OnClickListener listener) {
		// Adds a custom shortcut button to this panel; without a cover the app logo is shared.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//自定义快捷分享按钮
		Bitmap enableLogo = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), customDrawable);
		oks.setCustomerLogo(enableLogo, enableLogo, customDesc, listener);

		if (TextUtils.isEmpty(coverpath)) {
			File file = new File(CarSourceApplication.APPLICATION_PATH, "logo.png");
			if(!file.exists()){
				Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);
				try {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			oks.setImagePath(file.getPath());
		}
		// text是分享文本，所有平台都需要这个字段
		oks.setText(contentDes);
		oks.setTitle(shareTransTitle);
		// Runs on both branches; with a cover, this URL is the only image source set.
		oks.setImageUrl(coverpath);
		// url在微信、愈信、人人网、QQ空间和Linked-In使用
		oks.setUrl(contentUrl);
		// 启动分享
		oks.show(context);
	}

	
	
}
