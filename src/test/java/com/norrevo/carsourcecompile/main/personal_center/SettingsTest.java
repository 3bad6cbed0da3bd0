package com.norrevo.carsourcecompile.main.personal_center;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.config.AppConfig;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.norrevo.carsourcecompile.main.personal_center.setting.SettingAc;
import com.norrevo.carsourcecompile.main.personal_center.setting.SwitchEnvironmentActivity;
import com.norrevo.carsourcecompile.main.personal_center.setting.customer_service_center.CustomServiceActivity;
import com.norrevo.carsourcecompile.main.personal_center.setting.feedback.FeedBackActivity;
import com.norrevo.support.util.SupportAppUtil;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void feedbackRefusesEmojiAndEmptyTextAndPostsPlainText() throws Exception {
        signIn("1001");
        final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = (EditText) screen.findViewById(R.id.detile);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("您还没有输入信息！", ShadowToast.getTextOfLatestToast());

        text.setText("车况描述 & 建议");
        text.getText().append("\uD83D\uDE00");
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        assertEquals("车况描述 & 建议", text.getText().toString());

        screen.findViewById(R.id.submit).performClick();
        waitFor("the feedback to be posted", screen::isFinishing);
        JsonObject feedback = server.store.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("车况描述 & 建议", feedback.get("content").getAsString());
        assertEquals("", feedback.get("audio_url").getAsString());
        assertEquals("已提交反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceFeedbackCountsDownStopsAtTheLimitAndIsUploaded() throws Exception {
        signIn("1001");
        CarSourceApplication.getApplication().getShare().edit().putString("mobile", "13800000001").commit();
        final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TitleView title = findView(screen.getWindow().getDecorView(), TitleView.class);
        findView(title, ImageView.class).performClick();
        ImageView speak = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.Speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        // The microphone's sound: Robolectric's recorder writes none into the file it records to.
        File[] clips = new File(FeedBackActivity.buildAudioPath()).listFiles();
        assertEquals(1, clips.length);
        byte[] sound = "#!AMR\n\u0001\u0002".getBytes("ISO-8859-1");
        FileOutputStream out = new FileOutputStream(clips[0]);
        out.write(sound);
        out.close();

        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        TextView countdown = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.daoshu);
        assertTrue(countdown.isShown());
        assertEquals("8", countdown.getText().toString());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the voice feedback to be posted", screen::isFinishing);
        JsonObject feedback = server.store.list("feedbacks").get(0).getAsJsonObject();
        String key = feedback.get("audio_url").getAsString().substring((server.host() + "/files/").length());
        assertTrue(key, key.matches("app/csyj/13800000001/\\d{8}/[0-9a-f]{32}\\.amr"));
        assertEquals(new String(sound, "ISO-8859-1"), new String(server.files.get(key), "ISO-8859-1"));
    }

    @Test
    public void aRecordingThatCannotStartIsReportedAndNotSent() throws Exception {
        signIn("1001");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // No room for the voice folder: a file already has its name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), FeedBackActivity.ROOT_SD_PATH).createNewFile());
        findView(findView(screen.getWindow().getDecorView(), TitleView.class), ImageView.class).performClick();
        ImageView speak = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.Speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }
    @Test
    public void settingsShowThePhoneAndVersionAndOpenHelpFeedbackAndTheHiddenSwitch() throws Exception {
        signIn("1001");
        final SettingAc screen = Robolectric.buildActivity(SettingAc.class).setup().get();
        waitFor("the service phone", () -> visibleTexts(screen).contains("400-800-1234"));
        clickText(screen, "400-800-1234");
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
        String version = "V_" + SupportAppUtil.getVersionName(screen);
        for (int i = 0; i < 3; i++) {
            clickText(screen, version);
        }
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        clickText(screen, version);
        assertEquals(SwitchEnvironmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        clickText(screen, "使用帮助");
        assertEquals(CustomServiceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        clickText(screen, "意见反馈");
        assertEquals(FeedBackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourTapsOnTheVersionThenTestOrReleaseSwitchTheServer() throws Exception {
        signIn("1001");
        SettingAc screen = Robolectric.buildActivity(SettingAc.class).setup().get();
        for (int i = 0; i < 4; i++) {
            clickText(screen, "V_" + SupportAppUtil.getVersionName(screen));
        }
        Intent open = shadowOf(screen).getNextStartedActivity();
        SwitchEnvironmentActivity choice = Robolectric.buildActivity(SwitchEnvironmentActivity.class, open).setup().get();
        clickText(choice, "测试");
        assertTrue(choice.isFinishing());
        assertEquals("0", CarSourceApplication.getApplication().getShare().getString("url_is_change", ""));
        assertTrue(AppConfig.getInstance().isTest());
        assertTrue(Urls.getUrl(Urls.USER_DETIL).startsWith(Urls.BASE_URL_DEBUG + Urls.USER_DETIL));
        choice = Robolectric.buildActivity(SwitchEnvironmentActivity.class, open).setup().get();
        clickText(choice, "正式");
        assertEquals("1", CarSourceApplication.getApplication().getShare().getString("url_is_change", ""));
        assertTrue(Urls.getUrl(Urls.USER_DETIL).startsWith(Urls.BASE_URL_RELATION + Urls.USER_DETIL));
    }

    @Test
    public void logoutEndsTheSessionAndTheChatClearsThePreferencesAndOpensSignIn() throws Exception {
        signIn("1001");
        EMClient.getInstance().login("1001", "123456", null);
        SettingAc screen = Robolectric.buildActivity(SettingAc.class).setup().get();
        clickText(screen, "退出登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, EMClient.getInstance().getCurrentUser());
        SharedPreferences prefs = CarSourceApplication.getApplication().getShare();
        assertEquals("", prefs.getString("user_id", ""));
        assertEquals(1, prefs.getInt("isGuide", 0));
        waitFor("the logout", () -> !"a1001".equals(server.store.find("users", "user_id", "1001").get("auth_code").getAsString()));
    }

    @Test
    public void clearingTheCacheDeletesChatFilesAndConversationsAndTheSwitchIsSentOnClose() throws Exception {
        signIn("1001");
        EMClient.getInstance().login("1001", "123456", null);
        ChatServer.get().sendAs("1002", EMMessage.createTxtSendMessage("你好", "1001"));
        waitFor("the conversation", () -> !EMClient.getInstance().chatManager().getAllConversations().isEmpty());
        File files = new File(Environment.getExternalStorageDirectory(), "android/data/" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + EMClient.getInstance().getOptions().getAppKey() + "/1001");
        files.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(files, "voice.amr"));
        out.write(new byte[2048]);
        out.close();

        ActivityController<SettingAc> controller = Robolectric.buildActivity(SettingAc.class).setup();
        final SettingAc screen = controller.get();
        waitFor("the cache size", () -> visibleTexts(screen).contains("2.00KB"));
        screen.findViewById(R.id.clear_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call_out).performClick();
        waitFor("the cache to be cleared", () -> visibleTexts(screen).contains("0.00B"));
        assertFalse(files.exists());
        assertTrue(EMClient.getInstance().chatManager().getAllConversations().isEmpty());

        screen.findViewById(R.id.switchView).performClick();
        controller.pause().stop().destroy();
        waitFor("the do-not-disturb switch", () -> CarSourceApplication.getApplication().getShare().getBoolean("isDisturb", false));
        assertEquals("1", server.store.find("users", "user_id", "1001").get("silence").getAsString());
    }
}
