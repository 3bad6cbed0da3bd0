package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model;

import java.util.HashMap;

/**
 * Hands objects from a screen to the next one it opens, beside the intent, by key; the plain
 * forms use the key "".
 */
public class FlashIntentUtils {

    private static FlashIntentUtils sInstance;
    private final HashMap<String, Object> mExtras = new HashMap<String, Object>();

    public static synchronized FlashIntentUtils getInstance() {
        if (sInstance == null) {
            sInstance = new FlashIntentUtils();
        }
        return sInstance;
    }

    public void putExtra(Object extra) {
        mExtras.put("", extra);
    }

    public Object getExtra() {
        return getExtra("");
    }

    public Object getExtra(String key) {
        return mExtras.get(key);
    }
}
