/*
 * Checks the share panels that SharedUtil shows. Under Robolectric each panel is an AlertDialog
 * whose title is the share title and whose message joins the text, the link and the image path
 * with newlines. assertSheet reads the latest dialog, so each check has to follow the show call it
 * belongs to.
 */
package com.norrevo.carsourcecompile.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharedUtilTest extends AppTest {

    @Test
    public void shareShowsTheCoverOrFallsBackToTheAppLogo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedUtil.showShare(activity, "车况好", "帕萨特", server.host() + "/files/car_5001.png", "http://s/1");
        assertSheet("帕萨特", "车况好\nhttp://s/1\n" + server.host() + "/files/car_5001.png");

        // With no image address, the app logo is written under APPLICATION_PATH and shared
        // instead. The directory is made here so that file can be written.
        new File(CarSourceApplication.APPLICATION_PATH).mkdirs();
        File logo = new File(CarSourceApplication.APPLICATION_PATH, "logo.png");
        SharedUtil.showShare(activity, "车况好", "帕萨特", "", "http://s/1");
        assertSheet("帕萨特", "车况好\nhttp://s/1\n" + logo.getPath());
        // The logo file must have real content, not just exist.
        assertTrue(logo.length() > 0);
    }

    @Test
    public void customAndCallbackSharesTellTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> told = new ArrayList<String>();
        View.OnClickListener custom = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                told.add("custom");
            }
        };
        SharedUtil.showDefineShare(activity, "头条", "今日", server.host() + "/files/a.png", "http://s/2",
                android.R.drawable.ic_menu_send, "圈子好友", custom);
        // The positive button is the custom entry, and clicking it calls the custom listener.
        assertSheet("今日", "头条\nhttp://s/2\n" + server.host() + "/files/a.png")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without a cover the panel keeps the custom button.
        SharedUtil.showDefineShare(activity, "头条", "今日", "", "http://s/2", android.R.drawable.ic_menu_send, "圈子好友", custom);
        // The second click adds a second "custom", which shows the panel without a cover still
        // wires the same listener.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SharedUtil.showShareNativePicWithCallBack(activity, "图", "本地", "/sdcard/p.png", "http://s/3",
                new PlatformListFakeActivity.OnShareButtonClickListener() {
                    @Override
                    public void onClick(View v, List<Object> platforms) {
                        told.add("share");
                    }
                });
        // The neutral button starts the share. The main looper is idled so the queued share
        // callback runs before the check.
        assertSheet("本地", "图\nhttp://s/3\n/sdcard/p.png").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The order shows both custom clicks were recorded before the share callback.
        assertEquals("[custom, custom, share]", told.toString());
    }

    /**
     * Returns the dialog so the caller can go on to click one of its buttons.
     */
    private static AlertDialog assertSheet(String title, String content) {
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(sheet).getTitle().toString());
        assertEquals(content, shadowOf(sheet).getMessage().toString());
        return sheet;
    }
}
