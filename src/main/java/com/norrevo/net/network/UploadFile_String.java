package com.norrevo.net.network;

import com.norrevo.net.netroid.Listener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a text, such as a log record, to the log service.
 */
public class UploadFile_String {

    /**
     * The log service's address; runs and tests point it at the log stand-in.
     */
    public static String LOG_URL;

    /**
     * Posts the text as the form field "log"; the answer is not waited for.
     */
    public static void uploadString(String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("log", content);
        NetWorking.getInstance(null).post(LOG_URL, params, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
    }
}
