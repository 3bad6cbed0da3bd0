/*
 * Uploads a file in two steps: it first requests an upload token from a configured URL, then hands
 * the token, a generated storage key and the file path to an UploadFileInvokerProxy. UpLoad and
 * UpLoadVarious build the key, and both call uploadPerfrom, whose asynchronous callback starts the
 * upload. cancel shares the mCancelled flag and mInvokerProxy with that callback, so a cancel
 * takes effect whether it comes before or after the token returns. The static helpers build the
 * base64 policy, the date and UUID parts of the key, and the query string.
 */
package com.norrevo.net.updatafile;

import android.content.Context;
import android.util.Base64;

import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.NetroidError;
import com.norrevo.net.network.NetWorking;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QINiu云上传文件代理
 * 
 * */
public class QiNiuProxy {

	/**
	 * Plain holder read by uploadPerfrom; heads must be set before an upload, since HashMap.putAll
	 * throws on a null map.
	 */
	public static class Config {

		private String filePath;
		private String serverPath;
		private String userName;
		private String tokenUrl;
		/**
		 * Sent as query parameters of the token request, alongside the policy.
		 */
		private Map<String, String> heads;
		/**
		 * Passed to NetWorking.globalHead before the token request rather than into the query.
		 */
		private Map<String, String> serverHeads;
		private Context context;

		public Map<String, String> getServerHeads() {
			return serverHeads;
		}

		public Config setServerHeads(Map<String, String> serverHeads) {
			this.serverHeads = serverHeads;
			return this;
		}

		public String getFilePath() {
			return filePath;
		}

		public Config setFilePath(String filePath) {
			this.filePath = filePath;
			return this;
		}

		public String getTokenUrl() {
			return tokenUrl;
		}

		public Config setTokenUrl(String tokenUrl) {
			this.tokenUrl = tokenUrl;
			return this;
		}

		public String getUserName() {
			return userName;
		}

		public Config setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public String getServerPath() {
			return serverPath;
		}

		public Config setServerPath(String serverPath) {
			this.serverPath = serverPath;
			return this;
		}

		public Map<String, String> getHeads() {
			return heads;
		}

		public Config setHeads(Map<String, String> heads) {
			this.heads = heads;
			return this;
		}

		public Context getContext() {
			return context;
		}

		public Config setContext(Context context) {
			this.context = context;
			return this;
		}
	}

	public static final String LOAD_FILE_POLICY_FIELD = "put_policy";
	public static final String POLICY_FIELD_SCOPE = "scope";
	public static final String POLICY_FIELD_DEADLINE = "deadline";
	public static final String POLICY_FIELD_SUPPORT_DEADLINE = "store_supporter";
	private Config mConfig;
	/**
	 * Fixed at construction to 24 hours later (1000*60*60*24 ms), so every upload from one
	 * instance carries the same deadline.
	 */
	private long mExpireTime;
	/**
	 * Replaced by each successful token reply; cancel only reaches the latest one.
	 */
	private UploadFileInvokerProxy mInvokerProxy;
	private boolean mCancelled;

	public QiNiuProxy(Config config) {
		this.mConfig = config;
		mExpireTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
	}

	private void uploadPerfrom(final UploadFileShowPolicy showPolicy,
			final UploadFileRetryPolicy retryPolicy, final String key) {

		// Cleared on each start so a cancel from an earlier upload does not block this one.
		mCancelled = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(mConfig.getHeads());
		params.put(LOAD_FILE_POLICY_FIELD,
				createPolicy(mExpireTime, mConfig.getServerPath()));// 时间戳
		params.put(POLICY_FIELD_SUPPORT_DEADLINE, "1");
		// The query string is appended with no separator, so the token URL must already end where
		// parameters begin.
		String url = mConfig.getTokenUrl() + getUrlParamsByMap(params);

		NetWorking netWorking = NetWorking.getInstance(mConfig.getContext());
		netWorking.globalHead(mConfig.getServerHeads()); // NOTE: 单独设置头文件

		// Both callbacks check mCancelled, so a cancel during the token request silences success
		// and error alike.
		netWorking.get(url, new Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				if (mCancelled) {
					return;
				}
				String uploadToken;
				try {
					// The data field holds JSON text, which is parsed a second time to reach
					// upload_token.
					uploadToken = NBSJSONObjectInstrumentation.init(response.getString("data")).getString(
							"upload_token");
					Map<String, String> upLoadParam = new HashMap<String, String>();
					upLoadParam.put("key", key);
					upLoadParam.put("token", uploadToken);
					upLoadParam.put("filepath", mConfig.getFilePath());
					upLoadParam.put("imgserverurl",
							guestImgServer(mConfig.getServerPath(), key));

					// Picks the constructor that matches which policies are present; a null policy
					// is simply left out.
					if (showPolicy == null && retryPolicy == null) {
						mInvokerProxy = new UploadFileInvokerProxy(upLoadParam);
					} else if (showPolicy == null) {
						mInvokerProxy = new UploadFileInvokerProxy(upLoadParam,
								retryPolicy);
					} else if (retryPolicy == null) {
						mInvokerProxy = new UploadFileInvokerProxy(upLoadParam,
								showPolicy);
					} else {
						mInvokerProxy = new UploadFileInvokerProxy(upLoadParam,
								showPolicy, retryPolicy);
					}
					mInvokerProxy.performUpLoad();
				} catch (JSONException e) {
					// On a parse failure nothing is uploaded; the show policy hears it as the last try.
					e.printStackTrace();
					if (showPolicy != null) {
						showPolicy.cancel(retryPolicy == null ? 1 : retryPolicy.retryCount() + 1, e.getMessage(),
								key, guestImgServer(mConfig.getServerPath(), key));
					}
				}
			}

			@Override
			public void onError(NetroidError error) {
				// A failed token request uploads nothing either; the show policy hears it as the last try.
				if (showPolicy != null && !mCancelled) {
					showPolicy.cancel(retryPolicy == null ? 1 : retryPolicy.retryCount() + 1, error.getMessage(),
							key, guestImgServer(mConfig.getServerPath(), key));
				}
			}
		});
	}

	public void UpLoad(UploadFileShowPolicy showPolicy,
			UploadFileRetryPolicy retryPolicy) {
		// Builds app/csyj/<user>/<yyyyMMdd>/<32 hex chars>.jpg; the random part keeps keys apart
		// within one day.
		String key = "app/csyj/" + mConfig.getUserName() + "/"
				+ currentYearMonthDay() + "/" + getUUID() + ".jpg";// key
		uploadPerfrom(showPolicy, retryPolicy, key);
	}

	public void UpLoadVarious(UploadFileShowPolicy showPolicy,
			UploadFileRetryPolicy retryPolicy, String fileToken) {
		// Same key as UpLoad, with fileToken as the extension instead of jpg.
		String key = "app/csyj/" + mConfig.getUserName() + "/"
				+ currentYearMonthDay() + "/" + getUUID() + "." + fileToken;// key
		uploadPerfrom(showPolicy, retryPolicy, key);
	}
	
	/**
	 * A cancel before the token arrives stops the upload from starting when it comes.
	 */
	public void cancel(){
		// 上传令牌返回前还没有上传任务
		mCancelled = true;
		if (mInvokerProxy != null) {
			mInvokerProxy.cancel();
		}
	}

	/** Where uploaded files are served; "%s" stands for the server path. Runs point it at this machine. */
	public static String IMG_SERVER = "http://%s.qiniudn.com/";

	public String guestImgServer(String serverPath, String key) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.format(IMG_SERVER, serverPath));
		buffer.append(key);
		return buffer.toString();
	}

	/**
	 * Builds JSON with the scope and a deadline in seconds, then applies URL-safe base64; an
	 * expireTime of 87,400,000 ms gives a deadline of 87400.
	 */
	public static String createPolicy(long expireTime, String scope) {
		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put(POLICY_FIELD_SCOPE, scope);
			json.put(POLICY_FIELD_DEADLINE, expireTime / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// NO_WRAP adds no line breaks, so trim finds nothing to drop.
		return safeBase64(
				!(json instanceof org.json.JSONObject) ? json.toString()
						: NBSJSONObjectInstrumentation.toString(json))
				.trim();

	}

	/**
	 * Formats the current time as eight digits, year then month then day, in the device's default
	 * time zone.
	 */
	public static final String currentYearMonthDay() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}

	/** 得到UUID */
	public static String getUUID() {
		// 创建 GUID 对象
		UUID uuid = UUID.randomUUID();
		// 得到对象产生的ID
		String nowId = uuid.toString();
		// 去掉连字符
		nowId = nowId.replaceAll("-", "");
		// A 36-character random UUID minus its four hyphens leaves 32 hex characters.
		return nowId;
	}

	/**
	 * Encodes the default-charset bytes with - and _ in place of + and /, and with no line breaks,
	 * so the result can sit in a URL query.
	 */
	public static final String safeBase64(String str) {
		return Base64.encodeToString(str.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * Joins entries as key=value pairs separated by &, in the map's iteration order; null or empty
	 * gives "", and {a=1} gives "a=1".
	 */
	public static String getUrlParamsByMap(Map<String, ? extends Object> map) {
		if (map == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue());
			sb.append("&");
		}
		String s = sb.toString();
		// Drops the & left after the last pair.
		if (s.endsWith("&")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}
}
