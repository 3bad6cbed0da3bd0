/*
 * Scheme prefixes that already include "://", so they join directly with a host.
 */
package com.norrevo.otherservices.ocr_vehicle.constant;

/**
 * HTTP请求协议
 */

public class HttpSchema {

	public static final String CLOUDAPI_HTTP 			= "http://";
	public static final String CLOUDAPI_HTTPS 		= "https://";
}
