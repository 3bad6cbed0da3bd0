package com.norrevo.carsourcecompile.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * What every screen does with a refused request: the server's message is shown to the user.
 */
public class NetErrorHelper {

    public static void handleError(Context context, String errNo, String errMsg) {
        if (context != null && !TextUtils.isEmpty(errMsg)) {
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
