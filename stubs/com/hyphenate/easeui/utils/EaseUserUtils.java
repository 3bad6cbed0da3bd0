package com.hyphenate.easeui.utils;

import android.widget.TextView;

/**
 * Stand-in for EaseUI's user helpers, in the app's fork form.
 */
public class EaseUserUtils {

    /** Shows the nickname in the view. */
    public static void setUser_Nick(String nick, TextView textView) {
        if (textView != null) {
            textView.setText(nick);
        }
    }
}
