/*
 * Checks a log-upload response by its code alone: "0000" calls a with an empty string, any other
 * code passes the server's code and message to c, and null, empty or malformed responses call c
 * with fixed texts. No data field is read.
 */
package com.easemob.redpacketsdk.b;

import android.content.Context;

import com.easemob.redpacketsdk.b.a.g;
import com.easemob.redpacketsdk.utils.b;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 上传日志
 */
public class UploadLogHelper extends g<String> {


    public UploadLogHelper(Context context) {
        super(context);
    }

    @Override
    protected void a(final JSONObject response) {
        if (response != null) {
            b.a("UploadLog", NBSJSONObjectInstrumentation.toString(response));
            try {
                if (response.length() > 0) {
                    final String code = response.getString("code");
                    String message = response.getString("message");

                    if (code.equals("0000")) {
                        a("");
                    } else {
                        c(code, message);
                    }

                } else {
                    c("", "response length is zero");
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
