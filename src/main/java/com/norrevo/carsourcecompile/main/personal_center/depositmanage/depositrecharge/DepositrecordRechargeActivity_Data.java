/*
 * Shared base for the deposit recharge screen. getOrderNumber posts the signed-in user's id and
 * auth code, with the amount and pay type, to the order URL. The order_id in the reply is then
 * handed to the subclass's gotoPay together with the same pay type and amount. The subclass does
 * the actual payment.
 */
package com.norrevo.carsourcecompile.main.personal_center.depositmanage.depositrecharge;

import android.content.SharedPreferences;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.net.network.NetWorking;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deposit recharge's requests: a deposit order from the server, which the screen then pays.
 */
public abstract class DepositrecordRechargeActivity_Data extends BaseActivity {

    /**
     * Asks for an order of money yuan paid by payType and hands its id to gotoPay.
     */
    public void getOrderNumber(final Integer money, final int payType) {
        SharedPreferences sp = CarSourceApplication.getApplication().getShare();
        HashMap<String, String> params = new HashMap<String, String>();
        // user_id and auth_code come from the application's shared preferences and are sent as ""
        // when missing.
        params.put("user_id", sp.getString("user_id", ""));
        params.put("auth_code", sp.getString("auth_code", ""));
        // A null money is sent as the text "null", because String.valueOf of an Integer calls its
        // object form.
        params.put("money", String.valueOf(money));
        params.put("pay_type", String.valueOf(payType));
        NetWorking.getInstance(this).post(Urls.BASE_URL + Urls.URL_INSURANCE_ORDER_NUMB, params,
                new CarSourceCompileListener(this) {
                    @Override
                    public void success(String result) {
                        try {
                            // gotoPay only runs when the reply parses and contains order_id. If it
                            // doesn't, the stack trace is printed and no payment starts.
                            gotoPay(new JSONObject(result).getString("order_id"), payType, money);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    protected abstract void gotoPay(String order_id, int payType, Integer money);
}
