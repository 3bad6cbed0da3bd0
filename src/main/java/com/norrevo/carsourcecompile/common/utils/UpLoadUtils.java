/*
 * Builds upload helpers and common request headers from values in the application's shared
 * preferences. Both proxy builders fetch a token from the upload-token endpoint. They pass user_id
 * and auth_code as heads and the device headers as server heads. They differ in the server-path
 * preference and its default, and only the image builder sets a context. uploadLogContent wraps a
 * log text with the mobile number and the string form of the headers.
 */
package com.norrevo.carsourcecompile.common.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.net.model.LogEntity;
import com.norrevo.net.network.UploadFile_String;
import com.norrevo.net.updatafile.QiNiuProxy;
import com.norrevo.support.util.SupportPhoneInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UpLoadUtils {



	/**
	 * 仅用于图片上传
	 */
	public static QiNiuProxy getQiNiuProxy(String path){
		Map<String, String> head = getHeadParams();
		Map<String, String> params = new HashMap<>();
		// Missing preferences fall back to empty strings, except the server path, which has its
		// own default.
		String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
		String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
		String ycb_vip_image = CarSourceApplication.getApplication().getShare().getString("ycb_vip_image", "kpc-image-test");
		String mobile = CarSourceApplication.getApplication().getShare().getString("mobile", "");
		params.put("user_id",user_id);
		params.put("auth_code",auth_code);
		QiNiuProxy qiNiuProxy = new QiNiuProxy(new QiNiuProxy.Config().setTokenUrl(Urls.BASE_URL+"/upload/v1/get_upload_token?")
				.setUserName(mobile)
				.setServerPath(ycb_vip_image)
				.setHeads(params)
				.setServerHeads(head)
				.setContext(CarSourceApplication.getApplication())
				.setFilePath(path));
		return qiNiuProxy;
	}

	public static void uploadLogContent(String logContent){
		// HashMap.toString gives a {key=value, ...} string whose key order is not fixed.
		String head = UpLoadUtils.getHeadParams().toString();
		Log.e("sj","head--->>"+head);
		String mobile = CarSourceApplication.getApplication().getShare().getString("mobile", "");
		String content = LogEntity.createLogEntity(mobile, "", logContent, head);
		UploadFile_String.uploadString(content);
	}

	public static Map<String, String> getHeadParams(){
		Map<String,String> head = new HashMap<>();
		String uuid = CarSourceApplication.getApplication().getShare().getString("uuid", "");
		// The device id is made once: a random UUID with its four hyphens removed, leaving 32 hex
		// characters. It is committed synchronously, so every later call and request reuses it.
		if (TextUtils.isEmpty(uuid)){
			uuid = UUID.randomUUID().toString().replaceAll("-","");
			CarSourceApplication.getApplication().getShare().edit().putString("uuid",uuid).commit();
		}
		head.put("CSYJ_PPA_DEVICE_ID",uuid);
		head.put("CSYJ_DEVICE_SERIES",SupportPhoneInfoUtil.getDeviceSeries());
		try {
			// A missing package name leaves the version header empty instead of failing the whole
			// header map.
			head.put("CSYJ_APP_VERSION","zhihuangtongerqi_"+SupportPhoneInfoUtil.getAppVersion(CarSourceApplication.getApplication()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			head.put("CSYJ_APP_VERSION","");
		}
		head.put("CSYJ_OS","android");
		head.put("CSYJ_OS_VERSION",SupportPhoneInfoUtil.getOsVersion());

		return head;
	}


	/**
	 * 用于音频上传
	 */
	public static QiNiuProxy getAudio_QiNiuProxy(String path){
		Map<String, String> head = getHeadParams();
		Map<String, String> params = new HashMap<>();
		String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
		String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
		String quanzi_audio = CarSourceApplication.getApplication().getShare().getString("quanzi_audio", "kpc-audio");
		String mobile = CarSourceApplication.getApplication().getShare().getString("mobile", "");
		params.put("user_id",user_id);
		params.put("auth_code",auth_code);
		QiNiuProxy qiNiuProxy = new QiNiuProxy(new QiNiuProxy.Config().setTokenUrl(Urls.BASE_URL+"/upload/v1/get_upload_token?")
				.setUserName(mobile)
				.setServerPath(quanzi_audio)
				.setHeads(params)
				.setServerHeads(head)
				.setFilePath(path));
		return qiNiuProxy;
	}

}
