package com.norrevo.carsourcecompile;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norrevo.carsourcecompile.common.view.webview.SimpleWebViewActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.CarCareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, against the backend stand-in, and prints what each
 * screen it reaches shows. Run by the README's start command; not part of the test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        signIn("1001");
        Intent report = new Intent(RuntimeEnvironment.getApplication(), CarCareActivity.class).putExtra("order_id", "5001");
        show(Robolectric.buildActivity(CarCareActivity.class, report).setup().get());
        Intent agreement = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .putExtra("title", "用户协议").putExtra("url", server.host() + "/h5/agreement");
        show(Robolectric.buildActivity(SimpleWebViewActivity.class, agreement).setup().get());
    }

    private void show(Activity activity) throws Exception {
        Thread.sleep(500);
        waitFor("the screen", () -> true);
        String shown = "== " + activity.getClass().getSimpleName() + ": " + visibleTexts(activity);
        WebView page = findView(activity.getWindow().getDecorView(), WebView.class);
        if (page != null) {
            shown += " page " + shadowOf(page).getLastLoadedUrl();
        }
        System.out.println(shown);
    }
}
