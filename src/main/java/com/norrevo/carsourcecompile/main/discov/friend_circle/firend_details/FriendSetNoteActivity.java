/*
 * Shows an edit field filled from the remark extra. The title bar's right button posts the trimmed
 * text, the stored user id and auth code, and the friend_id extra to the remark endpoint. Only
 * when the request succeeds does the screen return RESULT_OK with the text as extra "nick" and
 * finish; otherwise it stays open. initData depends on findView having created mNoteEdit.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details;

import android.content.Intent;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.net.network.NetWorking;

import java.util.HashMap;

/**
 * 设置备注: edits a friend's remark (extras remark and friend_id), saves it to the server and
 * returns it as "nick".
 */
public class FriendSetNoteActivity extends BaseActivity implements TitleView.OnClickRightListener {

    private FontEditView mNoteEdit;

    @Override
    public void findView() {
        setTitleViewText("设置备注");
        setRightText("保存");
        mNoteEdit = new FontEditView(this);
        setContentView(mNoteEdit);
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
    }

    @Override
    public void initData() {
        mNoteEdit.setText(getIntent().getStringExtra("remark"));
    }

    @Override
    public void onClickRight() {
        // Trimmed once and kept final, so the success callback returns exactly the text that was
        // sent even if the field changes while the request runs.
        final String nick = mNoteEdit.getText().toString().trim();
        HashMap<String, String> params = new HashMap<String, String>();
        // A user_id or auth_code missing from the shared preferences is sent as an empty string.
        params.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        params.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
        // A missing friend_id extra puts null into the parameter map.
        params.put("friend_id", getIntent().getStringExtra("friend_id"));
        params.put("remark", nick);
        NetWorking.getInstance(this).post(Urls.BASE_URL + Urls.URL_REMARK_MEM, params, new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                setResult(RESULT_OK, new Intent().putExtra("nick", nick));
                finish();
            }
        });
    }

    @Override
    public void onClickRightImageView() {
    }
}
