package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Logger library (not served): tagged messages and indented JSON to
 * android.util.Log.
 */
public final class Logger {

    private static final String TAG = "Logger";

    public static void init() {
    }

    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static class Printer {

        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message) {
            Log.d(TAG, tag + ": " + message);
        }

        public void json(String json) {
            String text = json;
            try {
                String trimmed = json.trim();
                text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
            } catch (Exception e) {
                // not JSON: logged as it is
            }
            Log.d(TAG, tag + ": " + text);
        }
    }
}
