package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI's message list: the messages of one conversation of the signed-in account,
 * each in the row that the app's provider gives, else in the default row.
 */
public class EaseChatMessageList extends ListView {

    private MessageAdapter adapter;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** chatType 2 is a group chat, anything else a single chat. */
    public void init(String conversationId, int chatType, EaseCustomChatRowProvider provider) {
        adapter = new MessageAdapter(conversationId, chatType == 2
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, provider);
        setAdapter(adapter);
    }

    /** Reloads the messages (on the main thread). */
    public void refresh() {
        if (adapter != null) {
            // The reload runs at once on the calling thread. EaseUI's list instead posts its
            // refresh to the main thread through a handler.
            adapter.reload();
        }
    }

    /** Reloads and shows the newest message. */
    public void refreshSelectLast() {
        refresh();
        if (adapter != null && adapter.getCount() > 0) {
            setSelection(adapter.getCount() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {

        private final String conversationId;
        private final EMConversation.EMConversationType type;
        private final EaseCustomChatRowProvider provider;
        private List<EMMessage> messages = new ArrayList<EMMessage>();

        MessageAdapter(String conversationId, EMConversation.EMConversationType type, EaseCustomChatRowProvider provider) {
            this.conversationId = conversationId;
            this.type = type;
            this.provider = provider;
            reload();
        }

        void reload() {
            messages = EMClient.getInstance().chatManager().getConversation(conversationId, type, true).getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** 0 and 1: default received and sent rows; 1 + n: the provider's type n. */
        @Override
        public int getViewTypeCount() {
            return 2 + (provider != null ? provider.getCustomChatRowTypeCount() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            int custom = provider != null ? provider.getCustomChatRowType(message) : 0;
            if (custom > 0) {
                return 1 + custom;
            }
            return message.direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = null;
            if (provider != null && provider.getCustomChatRowType(message) > 0) {
                row = provider.getCustomChatRow(message, position, this);
            }
            if (row == null) {
                // Each message the provider does not claim gets the text row here, images
                // included. EaseUI's adapter picks an image, voice, file or other built-in row by
                // the message's type.
                row = new EaseChatRowText(getContext(), message, position, this);
            }
            row.setUpView(message, position);
            return row;
        }
    }
}
