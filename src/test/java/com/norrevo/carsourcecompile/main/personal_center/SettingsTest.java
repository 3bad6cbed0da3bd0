package com.norrevo.carsourcecompile.main.personal_center;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.personal_center.setting.feedback.FeedBackActivity;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
