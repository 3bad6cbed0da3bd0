/*
 * Shows a message from "admin" as centred text, using the chat_admin_item layout. The inflate step
 * attaches the layout to this row. The find step then looks up tv_chatcontent inside it, and the
 * setup step fills it with the message digest. RedPackageChatRow reuses all of this.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * A system message (from "admin"): its text as a notice in the middle of the chat.
 */
public class CustomAdminChatRow extends EaseChatRow {

    private TextView mContent;

    public CustomAdminChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.chat_admin_item, this);
    }

    @Override
    protected void onFindViewById() {
        // Only works after onInflatView has attached chat_admin_item, which contains
        // tv_chatcontent.
        mContent = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list, not just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        // The text comes from EaseCommonUtils.getMessageDigest, which turns the message into short
        // display text.
        mContent.setText(EaseCommonUtils.getMessageDigest(message, context));
    }

    @Override
    protected void onBubbleClick() {
    }
}
