package com.norrevo.net.netroid;

import java.util.Map;

/**
 * One HTTP request: method, url, form parameters for a POST, its listener and its retry policy.
 * Subclasses turn the response body into the listener's type.
 */
public abstract class Request<T> {

    public static final int GET = 0;
    public static final int POST = 1;

    private final int mMethod;
    private final String mUrl;
    private final Map<String, String> mParams;
    private final Listener<T> mListener;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();

    public Request(int method, String url, Map<String, String> params, Listener<T> listener) {
        mMethod = method;
        mUrl = url;
        mParams = params;
        mListener = listener;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Listener<T> getListener() {
        return mListener;
    }

    protected abstract T parseResponse(String body) throws Exception;
}
