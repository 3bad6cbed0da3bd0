package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the typeface of the app's Font* widgets. The app names no font file of its own, so this is
 * the system's default typeface.
 */
public class FontUtil {

    private static FontUtil mInstance;

    private final Typeface mTypeface;

    private FontUtil(Context context) {
        mTypeface = Typeface.DEFAULT;
    }

    public static synchronized FontUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FontUtil(context);
        }
        return mInstance;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}
