/*
 * Opens the app's web screens under Robolectric and checks which address each WebView loads.
 * CarCareActivity builds the maintenance page address from the order id and also fetches the share
 * content. WebViewActivity and SimpleWebViewActivity load the address passed in their intent.
 */
package com.norrevo.carsourcecompile.common.view.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.home.repair_inquire.CarCareActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.WebViewActivity;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebScreensTest extends AppTest {

    @Test
    public void maintenanceReportLoadsTheOrdersPageAndSharesIt() throws Exception {
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarCareActivity.class);
        intent.putExtra("order_id", "5001");
        final CarCareActivity activity = Robolectric.buildActivity(CarCareActivity.class, intent).setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // The page address and the share request are both awaited, because the activity loads them
        // after setup.
        waitFor("the report page", new Callable<Boolean>() {
            public Boolean call() {
                return (server.host() + "/h5/maintenance_record/5001").equals(shadowOf(webView).getLastLoadedUrl());
            }
        });
        waitFor("the share content", new Callable<Boolean>() {
            public Boolean call() {
                // The share request is counted through the server's store, which records one entry
                // per share fetched.
                return server.store.list("shares").size() == 1;
            }
        });

        // Tapping the share text opens the panel with the title and link fetched for the order.
        clickText(activity, "分享");
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("大众 帕萨特 保养报告", shadowOf(panel).getTitle().toString());
        assertTrue(shadowOf(panel).getMessage().toString().contains(server.host() + "/h5/report_share/5001"));
    }

    @Test
    public void webPagesLoadTheUrlTheyAreGiven() {
        String page = "127.0.0.1:" + server.host().replaceAll(".*:", "") + "/h5/notice";
        Intent intent = new Intent().putExtra("url", page);
        WebViewActivity chatPage = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://" + page, shadowOf((WebView) chatPage.findViewById(R.id.webview)).getLastLoadedUrl());

        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        // go only starts the screen, and Robolectric records that start without launching it. The
        // recorded intent is therefore built into a new activity here, carrying the title and
        // address.
        SimpleWebViewActivity.go("用户协议", server.host() + "/h5/agreement", starter);
        Intent started = shadowOf(starter).getNextStartedActivity();
        SimpleWebViewActivity simple = Robolectric.buildActivity(SimpleWebViewActivity.class, started).setup().get();
        assertTrue(visibleTexts(simple).contains("用户协议"));
        WebView webView = findView(simple.getWindow().getDecorView(), WebView.class);
        assertEquals(server.host() + "/h5/agreement", shadowOf(webView).getLastLoadedUrl());
    }
}
