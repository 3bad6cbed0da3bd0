package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * Stand-in for EaseUI's chat fragment: the conversation named by the arguments "chatType" (1
 * single, 2 group) and "userId" (the peer or group id), its messages in a list (rows from
 * onSetCustomChatRowProvider, else the default row), an input whose send button sends text, and
 * under it the extend menu, whose items (registerExtendMenuItem) call onExtendMenuItemClick.
 * Messages that arrive for this conversation while it is shown are marked read and listed.
 */
public class EaseChatFragment extends Fragment {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected EaseChatMessageList messageList;
    protected EditText inputView;
    private LinearLayout extendMenu;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            boolean mine = false;
            for (EMMessage message : messages) {
                String id = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
                if (TextUtils.equals(id, toChatUsername)) {
                    conversation.markMessageAsRead(message.getMsgId());
                    mine = true;
                }
            }
            if (mine) {
                refreshOnMainThread();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        chatType = args.getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = args.getString("userId");
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        messageList = (EaseChatMessageList) view.findViewById(R.id.ease_message_list);
        inputView = (EditText) view.findViewById(R.id.ease_input);
        extendMenu = (LinearLayout) view.findViewById(R.id.ease_extend_menu);
        view.findViewById(R.id.ease_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                if (content.trim().length() > 0) {
                    sendTextMessage(content);
                    inputView.setText("");
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        messageList.init(toChatUsername, chatType, onSetCustomChatRowProvider());
        messageList.refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        messageList.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void refreshOnMainThread() {
        messageList.post(new Runnable() {
            @Override
            public void run() {
                messageList.refreshSelectLast();
            }
        });
    }

    /** Adds an item with the name to the extend menu; a tap on it calls onExtendMenuItemClick. */
    protected void registerExtendMenuItem(String name, final int itemId) {
        TextView item = new TextView(getActivity());
        item.setText(name);
        item.setPadding(30, 20, 30, 20);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExtendMenuItemClick(itemId, v);
            }
        });
        extendMenu.addView(item);
    }

    /** A tap on the extend menu's item with the id. */
    protected void onExtendMenuItemClick(int itemId, View view) {
    }

    /** The app's own rows; null for the default rows only. */
    protected EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    /** Sets the app's attributes on a message before it is sent. */
    protected void onSetMessageAttributes(EMMessage message) {
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }
}
