package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK's chat manager: the signed-in account's conversations on the
 * stand-in's ChatServer, sending, and this device's message listeners.
 */
public class EMChatManager {

    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    void clearListeners() {
        listeners.clear();
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Called on the delivery thread with what reached the signed-in account. */
    void dispatch(List<EMMessage> messages) {
        List<EMMessage> chats = new ArrayList<EMMessage>();
        List<EMMessage> cmds = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            (message.getType() == EMMessage.Type.CMD ? cmds : chats).add(message);
        }
        for (EMMessageListener listener : listeners) {
            if (!chats.isEmpty()) {
                listener.onMessageReceived(new ArrayList<EMMessage>(chats));
            }
            if (!cmds.isEmpty()) {
                listener.onCmdMessageReceived(new ArrayList<EMMessage>(cmds));
            }
        }
    }

    /** Stores the message at once (status INPROGRESS); it is routed on the delivery thread. */
    public void sendMessage(EMMessage message) {
        ChatServer.get().send(message);
    }

    /** The conversation, or null when there is none. */
    public EMConversation getConversation(String id) {
        return ChatServer.get().myConversation(id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return ChatServer.get().myConversation(id, type, createIfNotExists);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return ChatServer.get().deleteMyConversation(id);
    }

    /** A copy: deleting while walking it is safe. */
    public Map<String, EMConversation> getAllConversations() {
        return ChatServer.get().myConversations();
    }

    /** Conversations are always in memory here. */
    public void loadAllConversations() {
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Tells the sender that its message was read. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        if (!ChatServer.get().ack(to, messageId)) {
            throw new HyphenateException(ChatServer.ERROR_NOT_SIGNED_IN, "not signed in");
        }
    }
}
