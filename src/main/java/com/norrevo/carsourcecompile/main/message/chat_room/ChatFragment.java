package com.norrevo.carsourcecompile.main.message.chat_room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.FriendShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.view.CustomChatRowProvider;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * The chat (messages and input) of the conversation that the arguments name, with the app's rows
 * and the extend menu's 好友微店, which opens the friend-shop picker for this chat.
 */
public class ChatFragment extends EaseChatFragment {

    private static final int ITEM_FRIEND_SHOP = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerExtendMenuItem("好友微店", ITEM_FRIEND_SHOP);
    }

    @Override
    protected void onExtendMenuItemClick(int itemId, View view) {
        if (itemId == ITEM_FRIEND_SHOP) {
            startActivity(new Intent(getActivity(), FriendShopActivity.class).putExtra("chatId", toChatUsername));
        }
    }

    @Override
    protected EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider(getActivity());
    }

    /** Shows the messages again, e.g. once a user's profile has arrived. */
    public void refreshList() {
        if (messageList != null) {
            messageList.refresh();
        }
    }
}
