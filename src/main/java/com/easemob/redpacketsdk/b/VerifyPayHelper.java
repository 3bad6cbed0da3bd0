/*
 * Reads a pay-verification response and extracts its BillRef. With code "0000" and data present, a
 * receives data's BillRef string. Other codes pass the server's code and message to c, and a null
 * or empty response or a JSON error calls c with fixed texts.
 */
package com.easemob.redpacketsdk.b;

import android.content.Context;

import com.easemob.redpacketsdk.b.a.g;
import com.easemob.redpacketsdk.utils.b;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付校验，返回BillRef
 */
public class VerifyPayHelper extends g<String> {

    public VerifyPayHelper(Context context) {
        super(context);
    }

    @Override
    protected void a(final JSONObject response) {
        if (response != null) {
            b.a("VerifyPayHelper", NBSJSONObjectInstrumentation.toString(response));

            try {
                // An empty object is caught here before any getString, so it gets its own message
                // rather than a parse error.
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    if (code.equals("0000")) {

                        if(!response.isNull("data")) {
                            JSONObject dataJson = response.getJSONObject("data");
                            // A data object without BillRef makes getString throw, reaching the
                            // JSONException handler rather than the "data is null" branch.
                            String billRef = dataJson.getString("BillRef");
                            a(billRef);
                        } else {
                            c(code, "data is null");
                        }


                    } else {
                        c(code, message);
                    }
                } else {
                    c("", "response length is 0");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                c("exception error :" ,"json parse error!");
            }

        } else {
            c("Response error msg: ", "response is null!");
        }
    }
}
