package com.norrevo.carsourcecompile.main.message.chat_room;

import com.norrevo.carsourcecompile.main.message.chat_room.view.CustomChatRowProvider;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * The chat (messages and input) of the conversation that the arguments name, with the app's rows.
 */
public class ChatFragment extends EaseChatFragment {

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
