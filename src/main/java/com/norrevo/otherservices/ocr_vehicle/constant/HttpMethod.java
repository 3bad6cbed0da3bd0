/*
 * String constants for the four HTTP method names, in upper case as HTTP requires.
 */
package com.norrevo.otherservices.ocr_vehicle.constant;

/**
 * HTTP请求方法
 */

public class HttpMethod {

	public static final String CLOUDAPI_GET 		= "GET";
	public static final String CLOUDAPI_POST 		= "POST";
	public static final String CLOUDAPI_DELETE 	= "DELETE";
	public static final String CLOUDAPI_PUT 		= "PUT";
}
