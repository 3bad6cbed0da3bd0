package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model;

/**
 * Hands one object from a screen to the next one it opens, beside the intent.
 */
public class FlashIntentUtils {

    private static FlashIntentUtils sInstance;
    private Object mExtra;

    public static synchronized FlashIntentUtils getInstance() {
        if (sInstance == null) {
            sInstance = new FlashIntentUtils();
        }
        return sInstance;
    }

    public void putExtra(Object extra) {
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }
}
