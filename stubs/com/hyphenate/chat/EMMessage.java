/*
 * Each new outgoing message takes the next value of a counter seeded from the clock as its id,
 * with status CREATE. receivedCopy keeps that id, the time and the chat type, copies the
 * attributes, and marks the copy received, unread and SUCCESS.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the chat SDK's message: sender, receiver (a user or a group id), body and
 * attributes. The sender's copy and each receiver's copy share the message id.
 */
public class EMMessage {

    public enum ChatType { Chat, GroupChat }

    public enum Type { TXT, IMAGE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    private final String msgId;
    private final Type type;
    private final EMMessageBody body;
    private final Map<String, Object> attributes;
    String from;
    private final String to;
    long msgTime;
    private ChatType chatType = ChatType.Chat;
    private final Direct direct;
    volatile Status status;
    volatile boolean unread;
    volatile boolean acked;
    volatile EMCallBack callback;

    private EMMessage(String msgId, Type type, EMMessageBody body, String from, String to, Direct direct,
            Map<String, Object> attributes) {
        this.msgId = msgId;
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
        this.direct = direct;
        this.attributes = attributes;
        this.msgTime = System.currentTimeMillis();
        this.status = direct == Direct.SEND ? Status.CREATE : Status.SUCCESS;
        this.unread = direct == Direct.RECEIVE;
    }

    /** A message of the signed-in account to a user or group. */
    static EMMessage createSend(Type type, EMMessageBody body, String to) {
        return new EMMessage(String.valueOf(SEQUENCE.incrementAndGet()), type, body,
                EMClient.getInstance().getCurrentUser(), to, Direct.SEND, new HashMap<String, Object>());
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSend(Type.TXT, new EMTextMessageBody(content), to);
    }

    /**
     * sendOriginalImage is ignored in this stub, unlike the SDK, where it chooses whether the
     * full-size picture is sent.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return createSend(Type.IMAGE, new EMImageMessageBody(new File(imagePath)), to);
    }

    /** The copy that a receiving account stores: unread, not acked. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(msgId, type, body, from, to, Direct.RECEIVE,
                new HashMap<String, Object>(attributes));
        copy.chatType = chatType;
        copy.msgTime = msgTime;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isAcked() {
        return acked;
    }

    /** Told when a message being sent succeeds or fails. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value == null) {
            throw new HyphenateException(ChatServer.ERROR_NO_ATTRIBUTE, "attribute " + key + " not found");
        }
        return value.toString();
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
