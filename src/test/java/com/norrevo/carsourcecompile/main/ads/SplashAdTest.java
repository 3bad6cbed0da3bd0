/*
 * Drives the splash ad screen and the ad page under Robolectric, using the ad stored on the test
 * server. cacheAd copies the start-page ad into the application's shared preferences, where
 * ADActivity reads it, so it must run before any splash is built. The tests then edit those
 * preferences between builds to steer later runs: removing user_id changes where skipping leads,
 * and removing ads_img makes the splash finish at once. The second test feeds the intent the
 * splash started into ShowADActiivty, then corrupts ads_content to reach the load-failure toast.
 */
package com.norrevo.carsourcecompile.main.ads;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.home.HomeActivity;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashAdTest extends AppTest {

    /**
     * Holds the record that cacheAd fetched, so assertions compare the screens against the same
     * JSON that was written into preferences.
     */
    private JsonObject ad;

    /** Caches the start-page ad the way the app keeps it for the next start. */
    private void cacheAd() {
        ad = server.store.find("ads", "advt_position", "start_page");
        // commit writes synchronously, unlike apply, so both values are already stored when the
        // next line builds the activity.
        CarSourceApplication.getApplication().getShare().edit()
                .putString("ads_img", ad.get("advt_img_url").getAsString())
                .putString("ads_content", ad.toString()).commit();
    }

    /**
     * Returns the class name of the next activity the given one started; getNextStartedActivity
     * removes that intent from the queue, so each call sees a later start, and an activity must
     * have been started because the chain dereferences the result.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theCachedAdCountsDownToHomeWhenSignedInOrIsSkippedToLogin() throws Exception {
        signIn("1001");
        cacheAd();
        // setup drives create, start and resume, so by the time get returns the splash has read
        // the cached ad and started its countdown.
        final ADActivity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
        assertEquals(ad.get("advt_img_url").getAsString(), ((NetworkImageView) splash.findViewById(R.id.ad_img)).getImageUrl());
        final TextView skip = (TextView) splash.findViewById(R.id.skip_acy);
        // The label starts at five seconds; the first wait shows it actually ticks, and the second
        // waits until the countdown finishes the activity.
        assertEquals("5秒 跳过", skip.getText().toString());
        waitFor("a tick", new Callable<Boolean>() {
            public Boolean call() {
                return "4秒 跳过".equals(skip.getText().toString());
            }
        });
        waitFor("the end of the count", new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // At the end of the count the label reads zero, and the next start is home because user_id
        // is still set.
        assertEquals("0秒 跳过", skip.getText().toString());
        assertEquals(HomeActivity.class.getName(), started(splash));

        // Without user_id but with the ad still cached, tapping the skip label before any tick
        // leads to login instead of home.
        CarSourceApplication.getApplication().getShare().edit().remove("user_id").commit();
        ADActivity again = Robolectric.buildActivity(ADActivity.class).setup().get();
        clickText(again, "5秒 跳过");
        assertEquals(LoginActivity.class.getName(), started(again));

        // With no ads_img the splash shows no ad: it is already finishing right after setup and
        // goes to login, since user_id was removed above.
        CarSourceApplication.getApplication().getShare().edit().remove("ads_img").commit();
        ADActivity noAd = Robolectric.buildActivity(ADActivity.class).setup().get();
        assertTrue(noAd.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(noAd));
    }

    @Test
    public void aTapOpensTheAdPageWhichSharesItAndGoesHome() throws Exception {
        signIn("1001");
        cacheAd();
        ADActivity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
        // Tapping the image both starts the ad page and finishes the splash; the started intent is
        // kept and used to build ShowADActiivty.
        splash.findViewById(R.id.ad_img).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        ShowADActiivty show = Robolectric.buildActivity(ShowADActiivty.class, page).setup().get();
        assertTrue(visibleTexts(show).contains("车况查询"));
        // The web view loads the ad's page under the test server host, and the share panel's
        // message carries a separate share URL for the same id 2.
        assertEquals(server.host() + "/h5/ads/2", shadowOf((WebView) show.findViewById(R.id.web_view)).getLastLoadedUrl());
        clickText(show, "分享");
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("车况查询", shadowOf(panel).getTitle().toString());
        assertTrue(shadowOf(panel).getMessage().toString().contains(server.host() + "/h5/ads_share/2"));

        // Back from the ad page leads to home, not to the splash, which has already finished.
        show.onBackPressed();
        assertEquals(HomeActivity.class.getName(), started(show));

        // Cutting the cached JSON to its first 20 characters leaves it unparsable, so a fresh ad
        // page built with no intent shows the load-failure toast.
        CarSourceApplication.getApplication().getShare().edit().putString("ads_content", ad.toString().substring(0, 20)).commit();
        Robolectric.buildActivity(ShowADActiivty.class).setup();
        assertEquals("数据加载失败...", ShadowToast.getTextOfLatestToast());
    }
}
