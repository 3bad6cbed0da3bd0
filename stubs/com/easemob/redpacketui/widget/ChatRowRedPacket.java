package com.easemob.redpacketui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

/**
 * Stand-in for the red-packet chat row: the greeting of a red-packet message marked [红包]. No
 * money moves here, so a tap shows the red packet in a plain dialog instead of opening it.
 */
public class ChatRowRedPacket extends EaseChatRowText {

    public ChatRowRedPacket(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        contentView.setText("[红包] " + contentView.getText());
    }

    @Override
    protected void onBubbleClick() {
        new AlertDialog.Builder(context)
                .setTitle("红包")
                .setMessage(contentView.getText() + "\n红包服务不可用，不能领取。")
                .setPositiveButton("确定", null)
                .show();
    }
}
