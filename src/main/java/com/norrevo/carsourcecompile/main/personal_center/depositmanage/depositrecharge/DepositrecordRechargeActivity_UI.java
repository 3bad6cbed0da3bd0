/*
 * Deposit top-up screen: the user types an amount, picks Alipay or WeChat, and presses pay. The
 * pay button checks, in order, that an amount was entered, that a method was chosen and that the
 * amount is a positive multiple of CHARGE_MONEY. It then hands the amount and method to the
 * inherited getOrderNumber. gotoPay overrides a hook of the parent: it takes an order id and sends
 * the payment request through BCPay, and bcCallback shows a toast for the outcome, closing the
 * screen only on success. paySelect is the state shared between the two method rows and the pay
 * button, and the lifecycle overrides report each event to the NBS tracing classes before calling
 * super.
 */
package com.norrevo.carsourcecompile.main.personal_center.depositmanage.depositrecharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.utils.PayToastUtils;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 描述：保证金充值
 */

@NBSInstrumented
public class DepositrecordRechargeActivity_UI extends DepositrecordRechargeActivity_Data implements TraceFieldInterface {
    //微信
    private RelativeLayout wxLayout;
    //支付宝
    private RelativeLayout zfbLayout;

    /**
     * Amount field; its text is parsed as whole units before the amount rule is checked.
     */
    private FontEditView mEditView;
    private FontButtonView mPayButton;
    /**
     * Method codes stored in paySelect and passed on to gotoPay as payType; a paySelect of 0 means
     * no method has been chosen yet.
     */
    private final int WEIXIN_SELECT = 2;
    private final int ZHIFUBAO_SELECT = 1;
    /**
     * Deposit step: amounts must be positive multiples of this, so 2000 and 6000 pass while 0,
     * 2500 and 3000 are rejected.
     */
    public static final int CHARGE_MONEY = 2000;
    private int paySelect = 0;
    private ImageView mZhifuBaoView, mWXView;
    /**
     * Title text sent with every BCPay request.
     */
    private String mPayTitle = "二手车圈子保证金充值";

    @Override
    public void findView() {
        this.setTitleViewText("保证金充值");
        // The layout must be set before the findViewById calls below, or the lookups return null.
        setContentView(R.layout.acy_depositrecord_recharge_layout);
        // Registers the WeChat app id with BCPay so that a later reqWXPaymentAsync can be issued.
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        zfbLayout = (RelativeLayout) findViewById(R.id.zfb);
        wxLayout = (RelativeLayout) findViewById(R.id.wx);
        mEditView = findFontEdit(R.id.moneyView);
        mPayButton = findFontButton(R.id.pay_button);
        mZhifuBaoView = (ImageView) findViewById(R.id.zhifubao);
        mWXView = (ImageView) findViewById(R.id.weixin);
    }

    @Override
    public void setEvent() {
        zfbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Choosing Alipay swaps both indicator images so only one row looks selected; the
                // WeChat handler below mirrors this.
                paySelect = ZHIFUBAO_SELECT;
                mZhifuBaoView.setBackgroundResource(R.drawable.yisuanze);
                mWXView.setBackgroundResource(R.drawable.weixuanze);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                NBSEventTraceEngine.onClickEventEnter(view, this);
                paySelect = WEIXIN_SELECT;
                mZhifuBaoView.setBackgroundResource(R.drawable.weixuanze);
                mWXView.setBackgroundResource(R.drawable.yisuanze);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String numStr = mEditView.getText().toString();
                // Each failed check shows one toast and stops, so a missing amount is reported
                // before a missing method.
                if (TextUtils.isEmpty(numStr)) {
                    showToast("请输入金额");
                } else if (paySelect == 0) {
                    showToast("请选择支付方式");
                } else {
                    Integer money = Integer.parseInt(numStr);
                    // For example, 4000 % 2000 == 0, so it proceeds; 5000 leaves 1000 and shows
                    // the multiple-of-2000 toast.
                    if (money > 0 && (money % CHARGE_MONEY == 0)) {
                        // Order creation is left to the parent class, which receives the amount in
                        // whole units together with the chosen method code.
                        getOrderNumber(money, paySelect);
                    } else {
                        showToast("请输入" + CHARGE_MONEY + "整数倍金额");
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Nothing to load; all screen state is built in findView and setEvent.
     */
    @Override
    public void initData() {
    }

    /**
     * 去支付
     *
     * @param order_id
     * @param payType
     * @param money
     */
    @Override
    protected void gotoPay(String order_id, int payType, Integer money) {
        // Scales the amount by 100 before it is sent as the bill total, so a 4000 deposit is
        // requested as 400000.
        Integer payMoney = money * 100;
        // A payType matching neither code sends nothing and shows nothing.
        if (payType == ZHIFUBAO_SELECT) {
            BCPay.getInstance(DepositrecordRechargeActivity_UI.this).reqAliPaymentAsync(
                    mPayTitle,
                    payMoney,
                    order_id,
                    null,//可为null
                    bcCallback);
        } else if (payType == WEIXIN_SELECT) {
            // WeChat is only requested when the app is installed and supports payment; otherwise a
            // toast is shown and no request is made.
            if (BCPay.isWXAppInstalledAndSupported() &&
                    BCPay.isWXPaySupported()) {
                BCPay.getInstance(DepositrecordRechargeActivity_UI.this).reqWXPaymentAsync(
                        mPayTitle,
                        payMoney,
                        order_id,
                        null,//可为null
                        bcCallback);
            } else {
                showToast("您尚未安装微信或者安装的微信版本不支持");
            }
        }
    }

    /**
     * 支付回调
     */
    private BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            // Cast to BCPayResult so its status string can be read.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            // The toasts and finish() are posted to the main thread, whichever thread BCPay calls
            // done on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();
                    // Each of the four listed statuses gets its own toast; any other string falls
                    // through to the generic error toast.
                    if (result.equals("SUCCESS")) {//SUCCESS／FAIL／CANCEL／UNKNOWN
                        PayToastUtils.showCustomerToastLong(DepositrecordRechargeActivity_UI.this, R.drawable.chenggong, "保证金充值成功");
                        // Only success closes the screen; cancel, failure and unknown leave it
                        // open so the user can try again.
                        finish();
                    } else if (result.equals("CANCEL")) {
                        PayToastUtils.showCustomerToastLong(DepositrecordRechargeActivity_UI.this, R.drawable.cuowu, "订单中途取消");
                    } else if (result.equals("FAIL")) {
                        PayToastUtils.showCustomerToastLong(DepositrecordRechargeActivity_UI.this, R.drawable.cuowu, "网络异常");
                    } else if (result.equals("UNKNOWN")) {
                        PayToastUtils.showCustomerToastLong(DepositrecordRechargeActivity_UI.this, R.drawable.cuowu, "订单状态未知");
                    } else {
                        PayToastUtils.showCustomerToastLong(DepositrecordRechargeActivity_UI.this, R.drawable.cuowu, "支付出现未知错误");
                    }
                }
            });

        }
    };

    @Override
    public void onPostCreate(Bundle bundle) {
        // Reports to the tracing engine before the normal lifecycle step runs; the three overrides
        // below keep the same order.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
