/*
 * Checks an SMS code verification response: code "0000" calls a with "success", and other codes
 * pass code and message to c. There is no length check, so an empty response fails on getString
 * and ends in the catch.
 */
package com.easemob.redpacketsdk.b;

import android.content.Context;

import com.easemob.redpacketsdk.b.a.g;
import com.easemob.redpacketsdk.utils.b;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 校验短信验证码
 */
public class VerifySmsHelper extends g<String> {

    public VerifySmsHelper(Context context) {
        super(context);
    }

    @Override
    protected void a(JSONObject response) {
        if (response != null) {
            b.a("VerifySmsHelper", NBSJSONObjectInstrumentation.toString(response));

            try {
                String code = response.getString("code");
                // message is required even on success; a "0000" response without it goes to the
                // catch.
                String message = response.getString("message");
                if (code.equals("0000")) {
                    a("success");
                } else {
                    c(code, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                c("exception error", "exception error");
            }

        } else {
            c("Response error msg: ", "response is null!");
        }
    }

}
