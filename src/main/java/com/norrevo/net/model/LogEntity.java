package com.norrevo.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A log record sent to the log service.
 */
public class LogEntity {

    /**
     * The record as JSON text: the user's mobile, a tag, the text, the device's headers and the
     * time in milliseconds.
     */
    public static String createLogEntity(String mobile, String tag, String content, String head) {
        JSONObject log = new JSONObject();
        try {
            log.put("mobile", mobile).put("tag", tag).put("content", content).put("head", head)
                    .put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return log.toString();
    }
}
