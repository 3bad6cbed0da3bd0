/*
 * Exercises the home service screens against the in-process test server: agency agreements and
 * applications, repair-record queries by VIN, the supplementary form and the OCR photo path.
 * vinScreen signs in, opens the inquiry screen and waits for its brand grid. query types a VIN and
 * taps the query button. dialogWith, waitForOrders and lastOrder read back the dialogs and
 * server.store's vin_orders, which already holds two orders when a test starts querying.
 * Robolectric records started activities without launching them, so each test builds the next
 * screen from the intent the previous one recorded and delivers results by hand.
 */
package com.norrevo.carsourcecompile.main.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.home.detection_logistics_transfer.AgreementActivity;
import com.norrevo.carsourcecompile.main.home.detection_logistics_transfer.DetectionLogisticsTransferActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.CarCareActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.MyRepairRecordActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryMoreActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.PaySelectWebActivity;
import com.norrevo.extend.view.picclip.ExtPicClipAc;
import com.norrevo.otherservices.ocr_vehicle.OsOcrCameraAc;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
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
        // Each pair is the link text tapped on the screen and the title the agreement page must
        // then show.
        String[][] agreements = {{"《代办检测服务协议》", "代办检测服务协议"}, {"《代办物流服务协议》", "代办物流服务协议"}, {"《代办车务服务协议》", "代办车务服务协议"}};
        for (String[] agreement : agreements) {
            clickText(activity, agreement[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The recorded intent is the only way to reach the agreement page, since Robolectric
            // does not start it.
            AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
            assertTrue(visibleTexts(page).contains(agreement[1]));
            // The agreement page's WebView must have loaded exactly the url extra it was started
            // with.
            assertEquals(started.getStringExtra("url"), shadowOf(findView(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        }

        // Each pair is the button label and the types value the server must receive: transfer
        // posts 3, detection 1, logistics 2, so the tap order differs from the codes.
        String[][] applies = {{"申请代办过户", "3"}, {"申请代办检测", "1"}, {"申请代办物流", "2"}};
        for (int i = 0; i < applies.length; i++) {
            clickText(activity, applies[i][0]);
            // The request is sent only after the confirm view in the dialog that the button opened
            // is clicked.
            ShadowDialog.getLatestDialog().findViewById(R.id.mConfirm_tv).performClick();
            // agency_applies holds one more entry after each confirmed application, so after the
            // i-th tap the count is i + 1; the copy is final so the anonymous Callable can capture
            // it.
            final int count = i + 1;
            waitFor("request " + count, new Callable<Boolean>() {
                public Boolean call() {
                    return server.store.list("agency_applies").size() == count;
                }
            });
            // Reading index i relies on the store keeping applications in the order they arrived.
            JsonObject apply = server.store.list("agency_applies").get(i).getAsJsonObject();
            assertEquals("1002", apply.get("user_id").getAsString());
            assertEquals(applies[i][1], apply.get("types").getAsString());
        }
        // The toast confirming the submission is checked once, after all three applications.
        waitFor("the toast", new Callable<Boolean>() {
            public Boolean call() {
                return "您已经提交申请,我们的客服会稍后与您联系,请保持电话畅通".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The brand grid reaching 3 entries marks the end of the screen's first load, so the returned
     * activity is ready for queries.
     */
    private RepairRecordInquiryActivity vinScreen(String userId) throws Exception {
        signIn(userId);
        RepairRecordInquiryActivity activity = Robolectric.buildActivity(RepairRecordInquiryActivity.class).setup().get();
        final GridView brands = (GridView) activity.findViewById(R.id.mSupport_Brands_gv);
        // Until the brands arrive, later queries could race the screen's own initial requests.
        waitFor("the brands", new Callable<Boolean>() {
            public Boolean call() {
                return brands.getAdapter().getCount() == 3;
            }
        });
        return activity;
    }

    private void query(RepairRecordInquiryActivity activity, String vin) {
        ((EditText) activity.findViewById(R.id.mInput_vin_et)).setText(vin);
        clickText(activity, "查询");
    }

    /** The latest dialog once it shows the view of this id, such as an answer's text. */
    private static Dialog dialogWith(final int id) throws Exception {
        waitFor("a dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Requiring the view of this id skips an earlier dialog that lacks it, so each
                // caller picks the dialog it expects by one of its views.
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The count includes the orders stored before the test, so one new query waits for 3.
     */
    private void waitForOrders(final int count) throws Exception {
        waitFor(count + " orders", new Callable<Boolean>() {
            public Boolean call() {
                return server.store.list("vin_orders").size() == count;
            }
        });
    }

    private JsonObject lastOrder() {
        // The last entry of vin_orders is the order stored most recently.
        return server.store.list("vin_orders").get(server.store.list("vin_orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void aVinIsSentForItsReportAndTheQueuedAnswerShows() throws Exception {
        final RepairRecordInquiryActivity activity = vinScreen("1001");
        final TextView cost = (TextView) activity.findViewById(R.id.vin_hint_tv);
        // The hint combines the cost of 10 points per query with user 1001's balance of 120.
        waitFor("the cost", new Callable<Boolean>() {
            public Boolean call() {
                return "每次查询消耗10积分，您当前有120积分".equals(cost.getText().toString());
            }
        });

        // With the field empty the tap only shows a toast and stores no order.
        clickText(activity, "查询");
        assertEquals("请输入VIN码", ShadowToast.getTextOfLatestToast());

        query(activity, "LSVAM4187C2184847");
        Dialog answer = dialogWith(R.id.cancel);
        assertTrue(((TextView) answer.findViewById(R.id.text)).getText().toString().startsWith("查询结果平均反馈时间为30分钟/单"));
        // The two stored orders plus this query make 3.
        assertEquals(3, server.store.list("vin_orders").size());
        assertEquals("1001", lastOrder().get("user_id").getAsString());
        assertEquals("LSVAM4187C2184847", lastOrder().get("vin").getAsString());
        // One query costs 10 points, so the balance drops from 120 to 110.
        assertEquals("110", server.store.find("points", "user_id", "1001").get("integral").getAsString());
        // The input is cleared once the query is accepted.
        assertEquals("", ((EditText) activity.findViewById(R.id.mInput_vin_et)).getText().toString());

        // In this answer dialog the cancel view opens the user's own reports.
        answer.findViewById(R.id.cancel).performClick();
        assertEquals(MyRepairRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myReportsListTheQueryAndATapOpensItsReport() throws Exception {
        RepairRecordInquiryActivity activity = vinScreen("1001");
        query(activity, "LSVNV2182E2123456");
        waitForOrders(3);
        clickText(activity, "我的报告");
        MyRepairRecordActivity reports = Robolectric.buildActivity(MyRepairRecordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView list = findView(reports.getWindow().getDecorView(), ListView.class);
        waitFor("the reports", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null before the first load, hence the null check before
                // counting.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Each item is the brand, a newline, then the VIN, newest first, so the query just made is
        // row 0.
        assertEquals("上汽大众\nLSVNV2182E2123456", list.getAdapter().getItem(0));
        assertEquals("大众 帕萨特\nLSVAM4187C2184847", list.getAdapter().getItem(1));

        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(reports).getNextStartedActivity();
        // Row 0 is the newest report, so its order id must equal the last stored order's.
        String orderId = lastOrder().get("order_id").getAsString();
        assertEquals(orderId, started.getStringExtra("order_id"));
        final WebView page = (WebView) Robolectric.buildActivity(CarCareActivity.class, started).setup().get().findViewById(R.id.web_view);
        waitFor("the report page", new Callable<Boolean>() {
            public Boolean call() {
                // The report page's url is the server host, the maintenance record path and the
                // order id.
                return (server.host() + "/h5/maintenance_record/" + orderId).equals(shadowOf(page).getLastLoadedUrl());
            }
        });
    }

    @Test
    public void refusedQueriesShowTheReasonAndARechargeRetriesAfterPayment() throws Exception {
        RepairRecordInquiryActivity activity = vinScreen("1003");
        // This VIN has 16 characters, one short of the 17 in the accepted VIN, and the refusal
        // dialog shows the format reason.
        query(activity, "LSVAM4187C218484");
        assertEquals("VIN码格式不正确", ((TextView) dialogWith(R.id.content_score).findViewById(R.id.content_score)).getText().toString());

        // The VIN is well formed, but user 1003 lacks the points, so the recharge dialog appears
        // instead of an order.
        query(activity, "LSVAM4187C2184847");
        Dialog recharge = dialogWith(R.id.call_out);
        assertEquals("积分不够，查询失败！\n是否进行充值？", ((TextView) recharge.findViewById(R.id.text)).getText().toString());
        // In the recharge dialog the cancel view leads to the payment screen.
        recharge.findViewById(R.id.cancel).performClick();
        assertEquals(PaySelectWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The payment screen's broadcast, once the points are there, sends the query again.
        server.store.find("points", "user_id", "1003").addProperty("integral", "10");
        // Setting the balance to 10 covers exactly one query; the inquiry screen listens for this
        // action through LocalBroadcastManager and repeats the refused query.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.example.zhihuangtongerqi.PAY_SUCCEED"));
        // The retried query is the third stored order, this time for 1003.
        waitForOrders(3);
        assertEquals("1003", lastOrder().get("user_id").getAsString());
    }

    @Test
    public void theSupplementaryFormsPlateAndEngineAreSentWithTheQuery() throws Exception {
        final RepairRecordInquiryActivity activity = vinScreen("1001");
        // This VIN's brand needs supplementary details, so the query first opens the form instead
        // of storing an order.
        query(activity, "WBAFR7C57CC811956");
        // A one-element array lets the anonymous Callable hand back the intent, which
        // getNextStartedActivity removes from the queue once read.
        final Intent[] started = new Intent[1];
        waitFor("the form", new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Intent more = started[0];
        assertEquals(8, more.getIntExtra("param", 0));
        assertEquals("该品牌需补充车牌号", ShadowToast.getTextOfLatestToast());

        RepairRecordInquiryMoreActivity form = Robolectric.buildActivity(RepairRecordInquiryMoreActivity.class, more).setup().get();
        WebView page = (WebView) form.findViewById(R.id.web_view);
        // The form's page is loaded with show=1 at the end of its url.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("show=1"));
        // Simulates the page navigating to a cyhz: url whose JSON holds a percent-encoded plate
        // and the engine number; the stored order shows the plate decoded.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cyhz:{\"carNumTag\":\"%E4%BA%ACA12345\",\"engineTag\":\"EA888123\"}");
        // The form finishes once it has passed on the values, and the query then goes out with
        // them.
        assertTrue(form.isFinishing());
        waitForOrders(3);
        assertEquals("WBAFR7C57CC811956", lastOrder().get("vin").getAsString());
        assertEquals("京A12345", lastOrder().get("license_plate").getAsString());
        assertEquals("EA888123", lastOrder().get("engine").getAsString());
    }

    @Test
    public void aVinPhotoIsClippedAndReadByTheOcrService() throws Exception {
        final RepairRecordInquiryActivity activity = vinScreen("1001");
        activity.findViewById(R.id.camera).performClick();
        // Item 0 of the chooser leads to the OCR camera screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OsOcrCameraAc.class.getName(), started.getComponent().getClassName());
        final OsOcrCameraAc camera = Robolectric.buildActivity(OsOcrCameraAc.class, started).setup().get();
        clickText(camera, "拍照");
        // The camera finishing marks the point when its result code and intent are set.
        waitFor("the photo", new Callable<Boolean>() {
            public Boolean call() {
                return camera.isFinishing();
            }
        });
        // The camera's result goes back to the inquiry screen by hand, which then starts the
        // clipping screen.
        shadowOf(activity).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        ExtPicClipAc clip = Robolectric.buildActivity(ExtPicClipAc.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        clickText(clip, "裁剪");
        // Clipping sends the picture for reading, and the VIN read back fills this field.
        final EditText vin = (EditText) activity.findViewById(R.id.mInput_vin_et);
        waitFor("the VIN read", new Callable<Boolean>() {
            public Boolean call() {
                return "LSVAM4187C2184847".equals(vin.getText().toString());
            }
        });
        // The clipped picture's container is shown once the VIN is read.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.img_container).getVisibility());
    }
}
