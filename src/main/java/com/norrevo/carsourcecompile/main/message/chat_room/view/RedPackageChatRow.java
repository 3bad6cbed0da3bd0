package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * A red packet was opened: the message's text as a notice in the middle of the chat.
 */
public class RedPackageChatRow extends CustomAdminChatRow {

    public RedPackageChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
}
