package com.norrevo.carsourcecompile.main.message.chat_room;

import com.norrevo.carsourcecompile.main.message.chat_room.modle.CmdModel;

/**
 * Hands command and push messages to the one listener registered, the open chat screen.
 */
public class MessageHelper {

    private static MessageHelper sInstance;
    private volatile MessageListener mListener;

    public interface MessageListener {
        void receiverMessage(CmdModel model);
    }

    public static synchronized MessageHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MessageHelper();
        }
        return sInstance;
    }

    /** Registers the listener that getPushMessageListener hands out, in place of the last one. */
    public void addMessageListener(MessageListener listener) {
        mListener = listener;
    }

    public MessageListener getPushMessageListener() {
        return mListener;
    }
}
