package com.norrevo.carsourcecompile.common.chat;

/**
 * Holds the listener that refreshes the conversation list after a burst of chat messages.
 */
public class ChatMessageListenerHelper {

    private static ChatMessageListenerHelper sInstance;
    private ChatMessageListener mListener;

    public interface ChatMessageListener {
        void refreshConversion();
    }

    public static synchronized ChatMessageListenerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ChatMessageListenerHelper();
        }
        return sInstance;
    }

    public ChatMessageListener getListener() {
        return mListener;
    }

    public void setListener(ChatMessageListener listener) {
        mListener = listener;
    }
}
