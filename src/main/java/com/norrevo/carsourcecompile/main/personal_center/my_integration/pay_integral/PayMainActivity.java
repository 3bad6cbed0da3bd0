/*
 * Reads title, orderNo, pay_type and payMoey from the starting intent, shows the amount in a
 * disabled field and lets the user pick Alipay or WeChat, with Alipay selected at first. Pressing
 * pay either creates an order on the server first, when no orderNo came in, or pays the given
 * order at once. pay converts the amount to fen and hands it to BCPay. Its callback reports on the
 * UI thread, and only on SUCCESS does it broadcast PAY_SUCCEED and close.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.utils.PayToastUtils;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays a points top-up: the amount payMoey of the denomination pay_type, by Alipay or WeChat. A
 * paid top-up sends the PAY_SUCCEED local broadcast that the top-up and VIN query screens wait for.
 */
public class PayMainActivity extends BaseActivity {

    /**
     * Local broadcast action: a receiver must register for this exact string with
     * LocalBroadcastManager, because a global receiver does not get local broadcasts.
     */
    public static final String PAY_SUCCEED = "com.example.zhihuangtongerqi.PAY_SUCCEED";
    /**
     * These two values are also sent to the server as pay_type when an order is requested, so 1
     * stands for Alipay and 2 for WeChat there as well.
     */
    private static final int ZHIFUBAO_SELECT = 1;
    private static final int WEIXIN_SELECT = 2;

    private int paySelect = ZHIFUBAO_SELECT;
    private ImageView mZhifuBaoView, mWXView;
    private String mTitle, mOrderNo, mDenomination, mMoney;

    @Override
    public void findView() {
        mTitle = getIntent().getStringExtra("title");
        mOrderNo = getIntent().getStringExtra("orderNo");
        mDenomination = getIntent().getStringExtra("pay_type");
        mMoney = getIntent().getStringExtra("payMoey");
        setTitleViewText(mTitle);
        setContentView(R.layout.acy_depositrecord_recharge_layout);
        FontEditView money = findFontEdit(R.id.moneyView);
        money.setText(mMoney);
        // The caller fixes the amount, and disabling the field keeps pay and the order request
        // using the same value.
        money.setEnabled(false);
        mZhifuBaoView = findImageView(R.id.zhifubao);
        mWXView = findImageView(R.id.weixin);
        mZhifuBaoView.setBackgroundResource(R.drawable.yisuanze);
    }

    @Override
    public void setEvent() {
        findViewById(R.id.zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelect = ZHIFUBAO_SELECT;
                mZhifuBaoView.setBackgroundResource(R.drawable.yisuanze);
                mWXView.setBackgroundResource(R.drawable.weixuanze);
            }
        });
        findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelect = WEIXIN_SELECT;
                mZhifuBaoView.setBackgroundResource(R.drawable.weixuanze);
                mWXView.setBackgroundResource(R.drawable.yisuanze);
            }
        });
        findFontButton(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOrderNo is kept once requestOrder succeeds, so a second press pays the same
                // order again instead of creating a new one.
                if (TextUtils.isEmpty(mOrderNo)) {
                    requestOrder();
                } else {
                    pay();
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /** Asks the server for an order of this top-up, then pays it. */
    private void requestOrder() {
        SharedPreferences sp = CarSourceApplication.getApplication().getShare();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", sp.getString("user_id", ""));
        params.put("auth_code", sp.getString("auth_code", ""));
        params.put("denomination_type", mDenomination);
        params.put("money", mMoney);
        params.put("pay_type", String.valueOf(paySelect));
        NetWorking.getInstance(this).post(Urls.BASE_URL + Urls.URL_PAY_DING_DAN, params, new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                try {
                    // A reply without order_id throws JSONException, which is only printed, so
                    // nothing is paid and no message is shown.
                    mOrderNo = new JSONObject(result).getString("order_id");
                    pay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pay() {
        // The payment service takes the amount in fen.
        Integer fee = (int) Math.round(Double.parseDouble(mMoney) * 100);
        if (paySelect == ZHIFUBAO_SELECT) {
            BCPay.getInstance(this).reqAliPaymentAsync(mTitle, fee, mOrderNo, null, bcCallback);
        } else if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
            BCPay.getInstance(this).reqWXPaymentAsync(mTitle, fee, mOrderNo, null, bcCallback);
        } else {
            showToast("您尚未安装微信或者安装的微信版本不支持");
        }
    }

    private BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            final String result = ((BCPayResult) bcResult).getResult();
            // runOnUiThread moves the toasts and finish onto the UI thread, whatever thread done
            // is called on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only SUCCESS broadcasts and closes. CANCEL, FAIL and any other result keep
                    // the screen open, so the user can pay again with the same order.
                    if (result.equals("SUCCESS")) {
                        PayToastUtils.showCustomerToastLong(PayMainActivity.this, R.drawable.chenggong, "充值成功");
                        LocalBroadcastManager.getInstance(PayMainActivity.this).sendBroadcast(new Intent(PAY_SUCCEED));
                        finish();
                    } else if (result.equals("CANCEL")) {
                        PayToastUtils.showCustomerToastLong(PayMainActivity.this, R.drawable.cuowu, "订单中途取消");
                    } else if (result.equals("FAIL")) {
                        PayToastUtils.showCustomerToastLong(PayMainActivity.this, R.drawable.cuowu, "网络异常");
                    } else {
                        PayToastUtils.showCustomerToastLong(PayMainActivity.this, R.drawable.cuowu, "订单状态未知");
                    }
                }
            });
        }
    };
}
