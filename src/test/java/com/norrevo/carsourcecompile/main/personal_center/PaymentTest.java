/*
 * Covers two payment flows. One recharges the deposit from the auction manager screen. The other
 * buys points from a web page that hands the chosen package to the payment screen. The first test
 * checks the input checks and the order stored before the payment ends in a network-error toast.
 * The second swaps the BCPay singleton for a stub that succeeds, then checks that both screens
 * close and that the order is stored.
 */
package com.norrevo.carsourcecompile.main.personal_center;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.personal_center.depositmanage.AuctionManager_AuctionManagerActivity_UI;
import com.norrevo.carsourcecompile.main.personal_center.depositmanage.depositrecharge.DepositrecordRechargeActivity_UI;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.PayMainActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.PaySelectWebActivity;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTest {

    @Test
    public void depositRechargeRefusesOddAmountsAndReportsTheUnpaidPayment() throws Exception {
        signIn("1001");
        AuctionManager_AuctionManagerActivity_UI manager = Robolectric.buildActivity(AuctionManager_AuctionManagerActivity_UI.class).setup().get();
        clickText(manager, "充值");
        Intent opened = shadowOf(manager).getNextStartedActivity();
        final DepositrecordRechargeActivity_UI screen = Robolectric.buildActivity(DepositrecordRechargeActivity_UI.class, opened).setup().get();
        EditText money = (EditText) screen.findViewById(R.id.moneyView);

        money.setText("4000");
        screen.findViewById(R.id.pay_button).performClick();
        // A valid amount with no payment method chosen is refused first.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.zfb).performClick();
        money.setText("3000");
        screen.findViewById(R.id.pay_button).performClick();
        // With the zfb method chosen, 3000 is refused as not a multiple of 2000, and no order is
        // created.
        assertEquals("请输入2000整数倍金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.list("deposit_orders").size());

        money.setText("4000");
        screen.findViewById(R.id.pay_button).performClick();
        // No payment stub is installed here and the screen ends on its network-error toast; the
        // order is stored before that, with pay_type 1 for the zfb choice.
        waitFor("the payment's answer", () -> "网络异常".equals(payToastText()));
        JsonObject order = server.store.list("deposit_orders").get(0).getAsJsonObject();
        assertEquals("4000", order.get("money").getAsString());
        assertEquals("1", order.get("pay_type").getAsString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void topUpPageOpensThePaymentWhichClosesBothWhenPaid() throws Exception {
        signIn("1001");
        PaySelectWebActivity page = Robolectric.buildActivity(PaySelectWebActivity.class).setup().get();
        WebView web = (WebView) page.findViewById(R.id.rule_webview);
        // The page URL carries the signed-in user's id and auth code as query parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?user_id=1001&auth_code=a1001"));
        // A cyhz: URL holds the package as JSON; true means the client handled it by opening the
        // payment screen rather than loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "cyhz:{\"denomination_type\":\"2\",\"denomination\":\"100\",\"integral\":\"1000\",\"gift\":\"100\"}"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PayMainActivity.class.getName(), opened.getComponent().getClassName());
        final PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class, opened).setup().get();
        // The package's denomination of 100 prefills the amount.
        assertEquals("100", ((EditText) pay.findViewById(R.id.moneyView)).getText().toString());

        Field instance = BCPay.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Replaces the private static instance so the screen's payment call reaches the stub. The
        // stub checks the fee is 10000, that is 100 times 100, and answers SUCCESS from another
        // thread.
        instance.set(null, new BCPay() {
            @Override
            public void reqAliPaymentAsync(String title, Integer fee, String billNum, Map<String, String> optional, final BCCallback callback) {
                assertEquals(Integer.valueOf(10000), fee);
                new Thread(() -> callback.done(new BCPayResult("SUCCESS"))).start();
            }
        });
        try {
            pay.findViewById(R.id.pay_button).performClick();
            waitFor("the paid top-up", pay::isFinishing);
        } finally {
            // Restored in finally so the stub does not outlive this test.
            instance.set(null, null);
        }
        // A paid top-up closes the web page as well as the payment screen.
        assertTrue(page.isFinishing());
        assertEquals("充值成功", payToastText());
        JsonObject order = server.store.list("integral_orders").get(0).getAsJsonObject();
        assertEquals("2", order.get("denomination_type").getAsString());
        assertEquals("100", order.get("money").getAsString());
    }

    /** The message of the payment screens' own toast, the latest one shown. */
    static String payToastText() {
        // Null when no toast was shown or the toast has no custom view; otherwise the text of the
        // TextView findView locates inside that view.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return findView(view, TextView.class).getText().toString();
    }
}
