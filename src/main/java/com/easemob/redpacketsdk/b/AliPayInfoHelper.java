/*
 * Parses a server JSON response for payment order details and turns it into a two-entry map. Only
 * code "0000" with a non-empty data object leads to a being called with a map keyed "order" and
 * "billRef", filled from data's OrderInfo and BillRef. Every other outcome calls c with a code and
 * a message instead, including a null or empty response and any exception thrown while reading.
 */
package com.easemob.redpacketsdk.b;

import android.content.Context;

import com.easemob.redpacketsdk.b.a.g;
import com.easemob.redpacketsdk.utils.b;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * AliPay订单信息，返回OrderInfo和BillRef
 */
public class AliPayInfoHelper extends g<Map<String, String>> {
    public AliPayInfoHelper(Context context) {
        super(context);
    }

    @Override
    protected void a(final JSONObject response) {
        if (response != null) {
            // The whole response text goes to b.a under this class's tag before any field is read.
            b.a("AliPayInfoHelper", NBSJSONObjectInstrumentation.toString(response));
            try {
                if (response.length() > 0) {
                    // Both code and message are required, even on success; a response missing
                    // either throws here and ends in the catch.
                    final String code = response.getString("code");
                    String message = response.getString("message");

                    if (code.equals("0000")) {
                        if(!response.isNull("data")){
                            JSONObject jsonObject = response.getJSONObject("data");
                            // An empty data object is turned away here, so only a populated object
                            // reaches the field reads below.
                            if(jsonObject.length() > 0){
                                Map<String,String> orderMap = new HashMap<String,String>();
                                // getString throws if OrderInfo or BillRef is missing, so control
                                // jumps to the catch below, which reports the error.
                                String order = jsonObject.getString("OrderInfo");
                                String billRef = jsonObject.getString("BillRef");
                                orderMap.put("order", order);
                                orderMap.put("billRef",billRef);
                                a(orderMap);
                            }else{
                                c(code,"data length is zero");
                            }
                        }else {
                            c(code, "data is null");
                        }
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
