package com.norrevo.carsourcecompile.main.home;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.home.detection_logistics_transfer.AgreementActivity;
import com.norrevo.carsourcecompile.main.home.detection_logistics_transfer.DetectionLogisticsTransferActivity;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeServicesTest extends AppTest {

    @Test
    public void agencyAgreementsOpenAndCallBackRequestsPostTheirType() throws Exception {
        signIn("1002");
        final DetectionLogisticsTransferActivity activity = Robolectric.buildActivity(DetectionLogisticsTransferActivity.class).setup().get();
        String[][] agreements = {{"《代办检测服务协议》", "代办检测服务协议"}, {"《代办物流服务协议》", "代办物流服务协议"}, {"《代办车务服务协议》", "代办车务服务协议"}};
        for (String[] agreement : agreements) {
            clickText(activity, agreement[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
            assertTrue(visibleTexts(page).contains(agreement[1]));
            assertEquals(started.getStringExtra("url"), shadowOf(findView(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        }

        String[][] applies = {{"申请代办过户", "3"}, {"申请代办检测", "1"}, {"申请代办物流", "2"}};
        for (int i = 0; i < applies.length; i++) {
            clickText(activity, applies[i][0]);
            ShadowDialog.getLatestDialog().findViewById(R.id.mConfirm_tv).performClick();
            final int count = i + 1;
            waitFor("request " + count, new Callable<Boolean>() {
                public Boolean call() {
                    return server.store.list("agency_applies").size() == count;
                }
            });
            JsonObject apply = server.store.list("agency_applies").get(i).getAsJsonObject();
            assertEquals("1002", apply.get("user_id").getAsString());
            assertEquals(applies[i][1], apply.get("types").getAsString());
        }
        waitFor("the toast", new Callable<Boolean>() {
            public Boolean call() {
                return "您已经提交申请,我们的客服会稍后与您联系,请保持电话畅通".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
