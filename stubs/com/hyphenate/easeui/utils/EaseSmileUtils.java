package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Stand-in for EaseUI's smiley helper. The app gives no text-emojicon mapping (its provider
 * answers null), so the text is returned as it is, spannable.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
