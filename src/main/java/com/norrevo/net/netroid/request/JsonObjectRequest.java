/*
 * Requests whose body must be one JSON object; any other body, such as an array or empty text,
 * makes parseResponse throw, and the queue turns that into onError.
 */
package com.norrevo.net.netroid.request;

import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.Request;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request whose response body is a JSON object.
 */
public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(int method, String url, Map<String, String> params, Listener<JSONObject> listener) {
        super(method, url, params, listener);
    }

    @Override
    protected JSONObject parseResponse(String body) throws Exception {
        return new JSONObject(body);
    }
}
