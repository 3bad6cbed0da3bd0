package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

/**
 * A text message that mentions users (its "at" attribute): shown as a text row.
 */
public class CustomTextChatRow extends EaseChatRowText {

    public CustomTextChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
}
