/*
 * Tests the personal tab and the profile editor against the test server. The tab test hosts
 * PersonCenterFragment in a bare FragmentActivity and checks the loaded figures. It follows every
 * entry to its screen and refreshes after a local broadcast. The editor tests pick an avatar from
 * a file or the app's camera and choose city, price band and business modes from popups. They also
 * check what is saved, and that leaving asks first only after a change.
 */
package com.norrevo.carsourcecompile.main.personal_center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.photos.camera.CustomCameraActivity;
import com.norrevo.carsourcecompile.main.personal_center.app_recommend.App_RecommendActivity;
import com.norrevo.carsourcecompile.main.personal_center.collect.CollectVc;
import com.norrevo.carsourcecompile.main.personal_center.depositmanage.AuctionManager_AuctionManagerActivity_UI;
import com.norrevo.carsourcecompile.main.personal_center.my_infor.PersonalSetActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.New_My_Integration;
import com.norrevo.carsourcecompile.main.personal_center.mycar.MyCarVc;
import com.norrevo.carsourcecompile.main.personal_center.setting.SettingAc;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.TransactionManageAc;
import com.norrevo.extend.view.wheelview.WheelView;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCentreTest extends AppTest {

    /**
     * Launch extras the editor reads: avatar URL, nickname as remark and city, with isAuth false
     * and an empty real name in every test.
     */
    private static Intent profile(String img, String nick, String city) {
        return new Intent(RuntimeEnvironment.getApplication(), PersonalSetActivity.class)
                .putExtra("img", img).putExtra("remark", nick).putExtra("isAuth", false).putExtra("real_name", "").putExtra("city", city);
    }

    private static PopupWindow popup() {
        // Robolectric keeps the most recently shown PopupWindow on the application shadow, so each
        // popup step below reads it afresh.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void personalTabShowsTheUserOpensEachEntryAndRefreshesOnAProfileChange() throws Exception {
        signIn("1001");
        // With is_real_name set to 1 the tab shows the auth logo and later passes isAuth true to
        // the profile editor.
        CarSourceApplication.getApplication().getShare().edit().putString("is_real_name", "1").commit();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the wait below
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonCenterFragment()).commitNow();
        waitFor("the name, points, deposit and wallet", () -> visibleTexts(host).containsAll(Arrays.asList("张三", "120", "4000", "0.00")));
        assertTrue(host.findViewById(R.id.auth_logo).isShown());

        String[][] entries = {{"交易管理", TransactionManageAc.class.getName()}, {"我的收藏", CollectVc.class.getName()},
                {"我的车源", MyCarVc.class.getName()}, {"应用推荐", App_RecommendActivity.class.getName()},
                {"设置", SettingAc.class.getName()}};
        // getNextStartedActivity consumes the intent it returns, so each check sees only the
        // screen its own click started.
        for (String[] entry : entries) {
            clickText(host, entry[0]);
            assertEquals(entry[1], shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        host.findViewById(R.id.integral).performClick();
        // The integral view opens the deposit manager, not the points screen.
        assertEquals(AuctionManager_AuctionManagerActivity_UI.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.mWodejifen_rl).performClick();
        // The points screen is built from the started intent to show that it arrives with the same
        // 120 points.
        Activity points = Robolectric.buildActivity(New_My_Integration.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(visibleTexts(points).containsAll(Arrays.asList("我的积分", "120")));
        host.findViewById(R.id.percentages).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonalSetActivity.class.getName(), profile.getComponent().getClassName());
        // The avatar URL is the server host plus /files/head_1001.png.
        assertEquals(server.host() + "/files/head_1001.png", profile.getStringExtra("img"));
        assertEquals("北京", profile.getStringExtra("city"));
        assertTrue(profile.getBooleanExtra("isAuth", false));
        host.findViewById(R.id.ling_qian).performClick();
        // The wallet row opens a dialog rather than a new screen.
        assertEquals("零钱", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        server.store.find("users", "user_id", "1001").addProperty("name", "张三丰");
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(PersonCenterFragment.USRE_INFO_CHANGE));
        // The rename made on the server shows only after the USRE_INFO_CHANGE broadcast makes the
        // fragment reload.
        waitFor("the new name", () -> visibleTexts(host).contains("张三丰"));
    }

    @Test
    public void profileEditorUploadsTheAvatarPicksAttributesAndSaves() throws Exception {
        signIn("1001");
        CarSourceApplication.getApplication().getShare().edit().putString("mobile", "13800000001").commit();
        final PersonalSetActivity screen = Robolectric.buildActivity(PersonalSetActivity.class,
                profile(server.host() + "/files/head_1001.png", "张三", "北京")).setup().get();
        final TextView price = (TextView) screen.findViewById(R.id.zhu_price);
        // The price band and modes come from the server after launch, so they are waited for.
        waitFor("the business attributes", () -> price.getText().toString().equals("中低价位段（5万-10万）"));
        assertEquals("批发零售,零售", ((TextView) screen.findViewById(R.id.mode_name)).getText().toString());

        File picture = new File(screen.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 1224 by 1632 JPEG to pick as the avatar; the upload saved on the server is later
        // checked to be 612 wide.
        Bitmap.createBitmap(1224, 1632, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        screen.findViewById(R.id.head_image).performClick();
        // Item 1 of the avatar dialog picks from files; item 0, used in the camera test, opens the
        // app's camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(picture.getPath());
        // The picker's result is handed in here, with the file path in the paths list.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        waitFor("the avatar upload", () -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.select_city).performClick();
        ExpandableListView provinces = (ExpandableListView) popup().getContentView().findViewById(R.id.expandable_elv);
        // Picks the first city group's first child, then the second entry of the city list, which
        // the test expects to read 芜湖.
        provinces.performItemClick(new View(screen), provinces.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ((ListView) popup().getContentView().findViewById(R.id.ex_lv)).performItemClick(new View(screen), 1, 0);
        assertEquals("芜湖", ((TextView) screen.findViewById(R.id.city_name)).getText().toString());

        screen.findViewById(R.id.zhu_ying_price).performClick();
        // Runs the main looper for 100 ms so the popup's pending posts have run before its wheel
        // is set.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((WheelView) popup().getContentView().findViewById(R.id.wheel_view)).setSeletion(4);
        // The selection confirmed here is what the server later stores as main_price 5.
        popup().getContentView().findViewById(R.id.sure).performClick();
        screen.findViewById(R.id.jing_ying_mode).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.list_view)).performItemClick(null, 2, 0);
        popup().getContentView().findViewById(R.id.right).performClick();
        // The third mode is appended to the two already loaded, and the saved management_model
        // becomes 7.
        assertEquals("批发零售,零售,批零兼营", ((TextView) screen.findViewById(R.id.mode_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.nick_name)).setText("张三丰");

        screen.onBackPressed();
        // Back does not finish the edited screen but shows a confirm dialog.
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.mConfirm_tv).performClick();
        // Confirming saves the profile, and the screen closes once the save returns.
        waitFor("the profile to be saved", screen::isFinishing);
        JsonObject user = server.store.find("users", "user_id", "1001");
        assertEquals("张三丰", user.get("name").getAsString());
        assertEquals("芜湖", user.get("city").getAsString());
        // The stored head_img is a URL under /files/; what follows that prefix is the key into the
        // server's file map.
        String key = user.get("head_img").getAsString().substring((server.host() + "/files/").length());
        Bitmap uploaded = BitmapFactory.decodeByteArray(server.files.get(key), 0, server.files.get(key).length);
        // The 1224-pixel-wide picture was stored at half its width.
        assertEquals(612, uploaded.getWidth());
        JsonObject attributes = server.store.find("management_properties", "user_id", "1001");
        assertEquals(5, attributes.get("main_price").getAsInt());
        assertEquals(7, attributes.get("management_model").getAsInt());
    }

    @Test
    public void profileEditorsCameraIsTheAppsAndTakesThePicture() throws Exception {
        signIn("1001");
        // An empty img means the user has no avatar yet.
        PersonalSetActivity screen = Robolectric.buildActivity(PersonalSetActivity.class, profile("", "张三", "北京")).setup().get();
        screen.findViewById(R.id.head_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomCameraActivity.class.getName(), started.getComponent().getClassName());
        final CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, started).setup().get();
        clickText(camera, "拍照");
        // After the picture is taken the capture button is gone, leaving the confirm step.
        assertFalse(visibleTexts(camera).contains("拍照"));
        clickText(camera, "确定");
        waitFor("the picture saved", camera::isFinishing);
        // The camera writes to the outputpath extra that the editor passed it.
        assertTrue(new File(started.getStringExtra("outputpath")).exists());
        shadowOf(screen).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor("the avatar upload", () -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileEditorLeavesUntouchedAtOnceAndAsksBeforeDroppingChanges() throws Exception {
        signIn("1003");
        PersonalSetActivity untouched = Robolectric.buildActivity(PersonalSetActivity.class, profile("", "王五", "上海")).setup().get();
        waitFor("the business attributes", () -> server.store.find("management_properties", "user_id", "1003") != null);
        // The attributes exist on the server and the main looper is drained, so the editor has
        // loaded them before back is pressed.
        ShadowLooper.idleMainLooper();
        untouched.onBackPressed();
        // Nothing was changed, so back finishes at once without asking.
        assertTrue(untouched.isFinishing());

        PersonalSetActivity changed = Robolectric.buildActivity(PersonalSetActivity.class, profile("", "王五", "上海")).setup().get();
        ((EditText) changed.findViewById(R.id.nick_name)).setText("老王");
        changed.onBackPressed();
        TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals("确定修改？", question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.mConfirm_tv).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        // With no avatar, confirming the save is refused with a request to upload one, and the
        // screen stays open.
        assertFalse(changed.isFinishing());
    }
}
