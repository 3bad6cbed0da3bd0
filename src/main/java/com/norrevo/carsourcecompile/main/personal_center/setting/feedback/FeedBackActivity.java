/*
 * Collects written feedback and an optional recorded voice note, then posts them to the feedback
 * endpoint. The submit button sends the trimmed text. The title bar's right image opens a dialog
 * whose microphone is held down to record to a file named by a fresh 32-character id. Releasing
 * it, or passing the time limit, stops the recorder and uploads the file; on upload success the
 * feedback is submitted with the returned key as audio_url. A text watcher undoes any insertion of
 * two or more characters that contains a character outside the allowed ranges.
 */
package com.norrevo.carsourcecompile.main.personal_center.setting.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.UpLoadUtils;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.personal_center.setting.feedback.VoiceRecorder.FileUtils;
import com.norrevo.carsourcecompile.main.personal_center.setting.feedback.VoiceRecorder.SdCardUtils;
import com.norrevo.carsourcecompile.main.personal_center.setting.feedback.VoiceRecorder.StringUtils;
import com.norrevo.carsourcecompile.main.personal_center.setting.feedback.VoiceRecorder.VoiceRecorderHelp;
import com.norrevo.net.network.NetWorking;
import com.norrevo.net.updatafile.QiNiuProxy;
import com.norrevo.net.updatafile.UploadFileRetryPolicy;
import com.norrevo.net.updatafile.UploadFileShowPolicy;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

/**
 * 意见反馈
 */
@NBSInstrumented
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, TitleView.OnClickRightListener,
        View.OnTouchListener, TraceFieldInterface {
    /* 根文件夹路径 */
    public static final String ROOT_SD_PATH = "csyj";
    /*语音聊天文件主目录*/
    public static final String VOICE_CHAT_PATH = "/voice/chat";
    /**
     * Set while the watcher itself restores the old text, so the change that setText causes is not
     * saved or checked again; onTextChanged clears it on that nested call.
     */
    private boolean resetText;
    /**
     * Text as it was before the latest edit, restored when an insertion is rejected.
     */
    private String inputAfterText;
    private FontEditView mDetile;
    private Dialog mAudio_dialog;
    private View view;
    private ImageView mSpeak;
    private FontTextView mDaoshu;
    private VoiceRecorderHelp voiceRecorderHelp;
    /**
     * Full path of the current recording; null after a failed start, which tells the button
     * release to skip stopping and uploading.
     */
    private String attachmentPath;
    private String attachmentId;
    /**
     * Upload key of the voice note; stays empty when feedback is sent without one.
     */
    private String mAudioUrl = "";
    private FontTextView mSubmit;

    @Override
    public void findView() {
        setTitleViewText("意见反馈");
        setRightImageView(R.drawable.yuyin);
        setContentView(R.layout.feedback);
        mSubmit = (FontTextView) findViewById(R.id.submit);
        mDetile = (FontEditView) findViewById(R.id.detile);
    }

    @Override
    public void setEvent() {
        mSubmit.setOnClickListener(this);
        setOnRightClickListener(this);
        // The three callbacks run in order for each edit: before saves the old text, on checks the
        // inserted span.
        mDetile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Only insertions of at least two chars are inspected, so a single typed
                    // character is never rejected.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // Raised before setText so the nested watcher calls that setText
                            // triggers neither overwrite inputAfterText nor re-check the restored
                            // text.
                            resetText = true;
                            VdsAgent.showToast(Toast.makeText(FeedBackActivity.this, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT));
                            mDetile.setText(inputAfterText);
                            CharSequence text = mDetile.getText();
                            // Moves the cursor to the end of the restored text.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        voiceRecorderHelp = new VoiceRecorderHelp();
        mAudio_dialog = new Dialog(this, R.style.contactdialog);
        mAudio_dialog.setCanceledOnTouchOutside(false);
        view = View.inflate(this, R.layout.feedback_dialog_layout, new LinearLayout(this));
        view.findViewById(R.id.cancle).setOnClickListener(this);
        mSpeak = (ImageView) view.findViewById(R.id.Speak);
        mSpeak.setOnTouchListener(this);
        mDaoshu = (FontTextView) view.findViewById(R.id.daoshu);
        mAudio_dialog.setContentView(view);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Every path, including the early return, must call onClickEventExit to balance the enter
        // call above.
        switch (v.getId()) {
            case R.id.submit:
                // Trimmed text must be non-empty; a voice upload bypasses this check because it
                // calls submitFeedBack directly.
                if (TextUtils.isEmpty(mDetile.getText().toString().trim())) {
                    VdsAgent.showToast(Toast.makeText(FeedBackActivity.this, "您还没有输入信息！", Toast.LENGTH_SHORT));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                submitFeedBack();
                break;
            case R.id.cancle:
                mAudio_dialog.dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //判断是否是表情字符串
    public boolean containsEmoji(String source) {
        // Returns true as soon as one char fails isEmojiCharacter, whose true result means an
        // allowed character despite its name.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    //根据range来判断该字符是否是普通（非表情）字符。
    private boolean isEmojiCharacter(char codePoint) {
        // Operates on single UTF-16 chars, so surrogate halves 0xD800 to 0xDFFF match no range; an
        // emoji stored as a surrogate pair therefore makes containsEmoji return true. Control
        // chars such as 0x1 are also rejected.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onClickRightImageView() {
        // Resets the dialog to the microphone icon, since a previous recording may have left the
        // countdown showing.
        mSpeak.setVisibility(View.VISIBLE);
        mDaoshu.setVisibility(View.GONE);
        VdsAgent.showDialog(mAudio_dialog);
    }

    //录音完成
    public void voicefinish() {
        // Stops the recorder so the file at attachmentPath is complete before it is uploaded.
        voiceRecorderHelp.stopVoiceRecorder();
        VdsAgent.showToast(Toast.makeText(FeedBackActivity.this, "录音完成！", Toast.LENGTH_SHORT));
    }

    // 录音启动
    private void voiceStart() {
        // A failure while configuring or starting the recorder releases it, clears attachmentPath
        // so the release of the button uploads nothing, and tells the user.
        try {
            voiceRecorder();
        } catch (Exception e) {
            e.printStackTrace();
            voiceRecorderHelp.stopVoiceRecorder();
            attachmentPath = null;
            VdsAgent.showToast(Toast.makeText(FeedBackActivity.this, "录音失败！", Toast.LENGTH_SHORT));
        }
    }

    // 开始录音
    private void voiceRecorder() throws Exception {
        // A new id per recording, so each press writes a separate file.
        attachmentId = getUUID();
        attachmentPath = StringUtils.concat(buildAudioPath(), attachmentId);
        Log.e("FeedBackActivity", "attachmentPath == " + attachmentPath);
        voiceRecorderHelp.setConfigBuild(new VoiceRecorderHelp.ConfigBuild().setDecibelArrayPictrue(
                        new int[]{R.drawable.yuyin1, R.drawable.yuyin2, R.drawable
                                .yuyin3}).
                        setSavePath(attachmentPath)
                        .setVoiceRecorderTimeObServer(new VoiceRecorderHelp.VoiceRecorderTimeObServer() {
                            @Override
                            public void timeObServer(int duration) {
                                Log.e("", "duration==" + duration);
                                // From 11 to 19 the icon is swapped for a countdown of 20 minus
                                // duration, for example 15 shows 5. At 20 and at 10 or less,
                                // nothing changes.
                                if (duration > 10 && duration < 20) {
                                    mSpeak.setVisibility(View.GONE);
                                    mDaoshu.setVisibility(View.VISIBLE);
                                    mDaoshu.setText(String.valueOf((20 - duration)));
                                } else if (duration > 20) {
                                    mAudio_dialog.dismiss();
                                    voicefinish();
                                    UploadeAudio();
                                }
                            }
                        })
                        .setShowDecibel((ImageView) view.findViewById(R.id
                                .Speak)));
        // Starts only after the config is set, since the config carries the save path and the
        // observer.
        voiceRecorderHelp.startVoiceRecorder();
    }

    /**
     * 获取uuid
     *
     * @return uuid
     */
    public static String getUUID() {
        // Removing the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 创建语音聊天的路径,
     *
     * @return 语音聊天文件保存路径
     */
    public static String buildAudioPath() {
        String audioPath = FileUtils.buildFilePath(SdCardUtils.getSdCardPath(),
                ROOT_SD_PATH, VOICE_CHAT_PATH);
        File file = new File(audioPath);
        // Creates missing parent folders so the recorder can write into the directory.
        if (!file.exists()) file.mkdirs();
        return audioPath;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for ACTION_DOWN is what makes Android deliver the matching ACTION_UP to
        // this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("", "start..........");
                voiceStart();
                break;
            case MotionEvent.ACTION_UP:
                Log.e("", "finish..........");
                // Skips stop and upload when voiceStart failed and cleared the path.
                if (attachmentPath != null) {
                    voicefinish();
                    UploadeAudio();
                }
                // The dialog closes on every release, whether or not recording succeeded.
                mAudio_dialog.dismiss();
                break;
        }
        return true;
    }

    /**
     * 上传语音聊天文件
     */
    private void UploadeAudio() {
        // Builds the upload proxy for the file at attachmentPath.
        QiNiuProxy proxy = UpLoadUtils.getAudio_QiNiuProxy
                (attachmentPath);
        UploadFileShowPolicy showPolicy = new UploadFileShowPolicy() {

            @Override
            public void start(String uuid, String key) {
            }

            @Override
            public void show(float percent, String uuid, String key) {
            }

            @Override
            public void ok(String uuid, String key) {
                // The upload key becomes audio_url, and the feedback is submitted immediately with
                // whatever text is in the field.
                mAudioUrl = key;
                submitFeedBack();
            }

            @Override
            public void cancel(int cancelReasonType, String cancelReason,
                               String uuid, String Key) {
            }
        };

        // Retry count and delay are both zero; "amr" is passed as the third argument.
        proxy.UpLoadVarious(showPolicy, new UploadFileRetryPolicy() {
            @Override
            public int retryCount() {
                return 0;
            }

            @Override
            public void retryNumber(int count, String uuid) {
            }

            @Override
            public int retryDelay() {
                return 0;
            }
        }, "amr");
    }

    //提交用户反馈信息
    private void submitFeedBack() {
        // When URL encoding throws, content is left out of the map and the rest is still sent.
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("content", URLEncoder.encode(mDetile.getText().toString().trim(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("audio_url", mAudioUrl);
        // Credentials come from the app's shared preferences, with empty strings when absent.
        params.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        params.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
        NetWorking.getInstance(FeedBackActivity.this).post(Urls.BASE_URL + "/user/v1/feedback", params, new CarSourceCompileListener(FeedBackActivity.this) {

            @Override
            public void success(String result) {
                // Only on success does the screen close; failures are left to the listener's base
                // class.
                VdsAgent.showToast(Toast.makeText(FeedBackActivity.this, "已提交反馈", Toast.LENGTH_SHORT));
                FeedBackActivity.this.finish();
            }

        });
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook reports to the tracing monitor before calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
