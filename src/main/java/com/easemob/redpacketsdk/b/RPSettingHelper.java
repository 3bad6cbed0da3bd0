/*
 * Parses the red-packet settings response and writes its fields through the RPPreferenceManager
 * singleton. Greetings are stored as JSON array text, the two image URLs come from the "1x"
 * entries of HbImageOpen and HbImageView, and money limits are kept as strings. On success a
 * receives an empty array, so the settings are only available through the stored preferences.
 * Other outcomes call c.
 */
package com.easemob.redpacketsdk.b;

import android.content.Context;

import com.easemob.redpacketsdk.b.a.g;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.b;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包配置信息
 */
public class RPSettingHelper extends g<String[]> {

    public RPSettingHelper(Context context) {
        super(context);
    }

    @Override
    protected void a(final JSONObject response) {
        if (response != null) {
            b.a("RPSettingHelper", NBSJSONObjectInstrumentation.toString(response));

            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String message = response.getString("message");

                    if (code.equals("0000")) {
                        if(!response.isNull("data")){
                            JSONObject dataJson = response.getJSONObject("data");
                            JSONArray greetingsJson =  dataJson.getJSONArray("Greetings");
                            // Greetings are saved before the remaining required reads, so a
                            // response that fails further down still leaves the new greetings
                            // stored while the other settings keep their earlier values.
                            RPPreferenceManager.getInstance().setGreetings(NBSJSONArrayInstrumentation.toString(greetingsJson));

                            String openURL = dataJson.getJSONObject("HbImageOpen").getString("1x");
                            String bgURL = dataJson.getJSONObject("HbImageView").getString("1x");
                            String limit = dataJson.getString("SingleHbQuota");
                            String minLimit = dataJson.getString("MinMoney");
                            String ownerName = dataJson.getString("OwnerName");
                            // Only the number 1 sets the flag; 0 or any other number gives false,
                            // and a missing or non-numeric value throws.
                            boolean isSHA256 = 1 == dataJson.getInt("IsSetPasswordSha256");
                            // These reads are optional: a missing WithdrawMinMoney,
                            // WithdrawMaxMoney or JdSingleRechargeMax becomes an empty string, and
                            // a missing MaxCountForGroup becomes 0.
                            String minWithdraw = dataJson.optString("WithdrawMinMoney");
                            String maxWithdraw = dataJson.optString("WithdrawMaxMoney");
                            String jdSingle = dataJson.optString("JdSingleRechargeMax");
                            int maxPacketCount = dataJson.optInt("MaxCountForGroup");

                            RPPreferenceManager.getInstance().setOpenUrl(openURL);
                            RPPreferenceManager.getInstance().setBgUrl(bgURL);
                            RPPreferenceManager.getInstance().setLimit(limit);
                            RPPreferenceManager.getInstance().setSHA256(isSHA256);
                            RPPreferenceManager.getInstance().setOwnerName(ownerName);
                            RPPreferenceManager.getInstance().setMinLimit(minLimit);
                            // The value is the moment of parsing in epoch milliseconds, not a
                            // future time.
                            RPPreferenceManager.getInstance().setSettingExpiresTime(System.currentTimeMillis());

                            RPPreferenceManager.getInstance().setMinWithdrawMoney(minWithdraw);
                            RPPreferenceManager.getInstance().setMaxWithdrawMoney(maxWithdraw);

                            RPPreferenceManager.getInstance().setJDMaxChargeMoney(jdSingle);
                            RPPreferenceManager.getInstance().setMaxPacketCount(maxPacketCount);
                            a(new String[]{});
                        }else {
                            c(code, "data is null!");
                        }
                    } else {
                        c(code, message);
                    }
                } else {
                    // An empty response passes two empty strings, so neither a code nor a message
                    // text reaches c.
                    c("", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                c("Response error msg: ", "json parse error");
            }

        } else {
            c("Response error msg: ", "response is null!");
        }
    }

}
