package com.norrevo.otherservices.ocr_vehicle;

/**
 * 阿里应用配置信息
 */

public class AppConfiguration {

	//HTTP; IS_HTTPS and APP_HOST are settings that runs point at the OCR stand-in on this machine
	public static boolean IS_HTTPS = true;
	
    /**
     * Host name (a port and a path prefix may follow), with no scheme; the scheme is added separately.
     */
    public static String APP_HOST = "dm-53.data.aliyun.com";

	public final static String APP_KEY = "YOUR_APP_KEY";
    public final static String APP_SECRET = "YOUR_APP_SECRET";

    public static final int APP_CONNECTION_TIMEOUT = 5;	//HTTP连接超时时间
}
