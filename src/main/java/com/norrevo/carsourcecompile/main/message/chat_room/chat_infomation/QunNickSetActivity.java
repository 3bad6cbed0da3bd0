/*
 * Renames a group chat. initData reads the group id and current name from the intent and shows the
 * name as the edit field's hint. Saving calls the chat SDK's changeGroupName on a new thread,
 * updates the cached SaveChatUserInfo group entry if one exists, and returns the new name to the
 * caller. onClickLeft simply closes the screen.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.exceptions.HyphenateException;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 修改群组名称
 *
 *
 */
@NBSInstrumented
public class QunNickSetActivity extends BaseActivity implements TitleView.OnClickRightListener,TitleView.OnClickLeftListener, TraceFieldInterface {

    private String mGroupId;
    private String mGroupName;

    private FontEditView set_nick;

    @Override
    public void findView() {
        setTitleViewText("群名片");
        setRightText("保存");
        setContentView(R.layout.qun_nick_set_layout);
        set_nick = (FontEditView) findViewById(R.id.set_nick);
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
    }

    @Override
    public void initData() {
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");
        // The current name is only a hint, so the field starts empty and the user must type the
        // new name in full.
        set_nick.setHint(mGroupName);
    }

    @Override
    public void onClickRight() {
        final String nick = set_nick.getText().toString().trim();
        // Empty or whitespace-only input is ignored and the screen stays open.
        if (TextUtils.isEmpty(nick)) {
            return;
        }
        // The SDK call runs on a new thread, off the UI thread. On failure, the toast is posted
        // back with runOnUiThread so that it is shown from the UI thread.
        new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    EMClient.getInstance().groupManager().changeGroupName(mGroupId, nick);
                    // The cached GroupInfo is changed in place, so code reading SaveChatUserInfo
                    // sees the new name. Nothing is cached when the group has no entry yet.
                    SaveChatUserInfo.GroupInfo groupInfo = SaveChatUserInfo.getInstance().getGroupInfo(mGroupId);
                    if (groupInfo != null) {
                        groupInfo.name = nick;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("nick", nick);
                    // Result code 2 carries the new name under "nick". If a HyphenateException is
                    // thrown, no result is set, the screen stays open and a toast says so.
                    setResult(2, intent);
                    finish();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("修改失败");
                        }
                    });
                }
            }
        }.start();
    }

	@Override
	public void onClickRightImageView() {  }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
