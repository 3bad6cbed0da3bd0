package com.norrevo.net.netroid.request;

import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.Request;

/**
 * A request whose response body is handed over as text.
 */
public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Listener<String> listener) {
        super(method, url, null, listener);
    }

    @Override
    protected String parseResponse(String body) {
        return body;
    }
}
