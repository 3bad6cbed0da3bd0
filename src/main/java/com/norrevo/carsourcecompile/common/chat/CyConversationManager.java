/*
 * Gives the chat screens their conversation-level operations. Pinning and unpinning are form posts
 * to the server that report back only on success. Read marks and unread counts go straight to the
 * Hyphenate chat SDK's local conversations. The muted group ids are kept only in memory, per
 * instance, and are not saved. changeConversionList hands the list reload to
 * NewMessageRefreshContro.
 */
package com.norrevo.carsourcecompile.common.chat;

import android.content.Context;

import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.NewMessageRefreshContro;
import com.norrevo.net.network.NetWorking;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Conversation-level work: pinning a chat on the server, read marks, the groups whose messages
 * are not pushed (muted), and telling the conversation list to reload.
 */
public class CyConversationManager {

    /**
     * Synchronized so that calls from different threads can update the set without corrupting it;
     * each new manager starts with an empty set.
     */
    private final Set<String> mNoPushGroupIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The methods shown here call only the no-argument onSuccess.
     */
    public interface StickCallBack {
        void onSuccess();

        void onSuccess(List<String> list);
    }

    /** Pins a group chat (groupId) or a single chat (userId) at the top of the list. */
    public void setStick(Context context, String groupId, String userId, StickCallBack callBack) {
        stick(context, "/chat/v1/set_top_talk", groupId, userId, callBack);
    }

    public void cancelStick(Context context, String groupId, String userId, StickCallBack callBack) {
        stick(context, "/chat/v1/cancel_top_talk", groupId, userId, callBack);
    }

    /**
     * Shared by pin and unpin, which differ only in the server path.
     */
    private void stick(Context context, String path, String groupId, String userId, final StickCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both keys are always put, even when one of the ids is null.
        params.put("group_id", groupId);
        params.put("other_id", userId);
        NetWorking.getInstance(context).post(Urls.getUrl(path, null), params, new CarSourceCompileListener(context) {
            @Override
            public void success(String result) {
                // callBack is reached only through success; any failure handling is left to
                // CarSourceCompileListener.
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public void changeConversionList(Context context) {
        NewMessageRefreshContro.get(context).addM();
    }

    public void addGroupIdToPush(String groupId) {
        mNoPushGroupIds.add(groupId);
    }

    /** noPush true mutes the groups' pushes, false lets them through again. */
    public void addGroupIdsToPush(List<String> groupIds, boolean noPush) {
        if (noPush) {
            mNoPushGroupIds.addAll(groupIds);
        } else {
            // Drops every listed id and ignores ids that aren't in the set; for example, {a, b}
            // minus [b, c] leaves {a}.
            mNoPushGroupIds.removeAll(groupIds);
        }
    }

    public void removeNoPushGroupId(String groupId) {
        mNoPushGroupIds.remove(groupId);
    }

    public void removeAllNoPushGroupIds() {
        mNoPushGroupIds.clear();
    }

    /** Marks a received message read in its conversation. */
    public void markMessageRead(EMMessage message, EMCallBack callBack) {
        // For a group message the conversation id is the recipient, which is the group; for a
        // single chat it is the sender, which fits a message received from another user.
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(
                group ? message.getTo() : message.getFrom(),
                group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        // The final true passed to getConversation creates the conversation when it is missing, so
        // conversation is not null here.
        conversation.markMessageAsRead(message.getMsgId());
        if (callBack != null) {
            // onSuccess is called right after the local mark, and onError is never called here.
            callBack.onSuccess();
        }
    }

    public void markConversationAllRead(EMConversation conversation, EMCallBack callBack) {
        conversation.markAllMessagesAsRead();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public Collection<EMConversation> getAllConversation() {
        return EMClient.getInstance().chatManager().getAllConversations().values();
    }

    public int getAllUnReadMessage(EMConversation conversation) {
        // Returns the unread count of the given conversation alone.
        return conversation.getUnreadMsgCount();
    }

    public boolean isGroupChat(EMConversation conversation) {
        return conversation.getType() == EMConversation.EMConversationType.GroupChat;
    }
}
