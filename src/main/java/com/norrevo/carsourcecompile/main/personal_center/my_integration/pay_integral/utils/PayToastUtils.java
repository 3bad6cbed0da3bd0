/*
 * Builds the toast's view in code on each call: a vertical, centred LinearLayout on a translucent
 * black background, holding the icon and then white text.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The payment screens' toast: an icon (success or error) above the message, in the middle of the
 * screen.
 */
public class PayToastUtils {

    public static void showCustomerToastLong(Context context, int iconRes, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // The colour is ARGB: alpha 0xcc (204 of 255, about 80% opaque) over black.
        content.setBackgroundColor(0xcc000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        content.addView(icon);
        TextView text = new TextView(context);
        text.setTextColor(0xffffffff);
        text.setText(message);
        content.addView(text);
        // A Toast built with new and given a custom view through setView, rather than
        // Toast.makeText, so the icon can sit above the text.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(content);
        toast.show();
    }
}
