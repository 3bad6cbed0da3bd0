/*
 * Handles a token response without checking its code: any response with a non-empty data object
 * stores an expiry and calls a with the token. message is never read, and a missing code throws
 * into the catch.
 */
package com.easemob.redpacketsdk.b;

import android.content.Context;

import com.easemob.redpacketsdk.b.a.g;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.b;

import org.json.JSONObject;

/**
 * Token请求
 */
public class RPTokenHelper extends g<String> {
    public RPTokenHelper(Context context) {
        super(context);
    }


    @Override
    protected void a(final JSONObject response) {
        if (response != null) {
            // 响应中含token，只记录返回码
            b.a("RPTokenHelper", "code: " + response.optString("code"));

            try {
                // code is read only to be passed to c, so a response whose code is not "0000"
                // still succeeds when data is present.
                String code = response.getString("code");

                if (!response.isNull("data")) {
                    JSONObject jsonObject = response.getJSONObject("data");
                    if (jsonObject.length() > 0) {
                        // 到期请求新的token时默认提前1800秒。
                        long expires = jsonObject.getLong("expiresIn") * 1000 - 1800000;
                        RPPreferenceManager.getInstance().setTokenExpiresTime(expires);
                        String token = jsonObject.getString("token");
                        a(token);
                    } else {
                        c(code, "data length is 0");
                    }
                } else {
                    c(code, "data is null");
                }

            } catch (Exception e) {
                e.printStackTrace();
                c("exception error", "parse exception!");
            }

        } else {
            c("Response error msg: ", "response is null!");
        }
    }
}
