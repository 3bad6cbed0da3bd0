/*
 * Handles the authentication-token response: with code "0000" and a non-empty data object it reads
 * token and expiresIn, writes a derived expiry through RPPreferenceManager, then calls a with the
 * token. The stored expiry is therefore already updated when a runs. Other codes pass the server's
 * code and message to c, and null, empty or malformed responses call c with fixed texts.
 */
package com.easemob.redpacketsdk.b;

import android.content.Context;

import com.easemob.redpacketsdk.b.a.g;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证Token请求
 */
public class RPAuthTokenHelper extends g<String> {
    public RPAuthTokenHelper(Context context) {
        super(context);
    }


    @Override
    protected void a(final JSONObject response) {
        if (response != null) {
            // 响应中含token，只记录返回码
            b.a("RPAuthTokenHelper", "code: " + response.optString("code"));
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String message = response.getString("message");

                    if (code.equals("0000")) {

                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");

                            if (data.length() > 0) {
                                String token = data.getString("token");

                                // 到期请求新的token时默认提前1800秒。
                                long expires = data.getLong("expiresIn") * 1000 - 1800000;
                                RPPreferenceManager.getInstance().setTokenExpiresTime(expires);
                                a(token);
                            } else {
                                c(code, "data length is zero");
                            }


                        } else {
                            c(code, "data is null");
                        }


                    } else {
                        c(code, message);
                    }
                } else {
                    c("", "response length is zero");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                c("Response error msg: ", "json parse error!");
            }

        } else {
            c("Response error msg: ", "response is null!");
        }
    }


}
