/*
 * Serves as the single shared entry point to chat features. It lazily creates one message, group
 * and conversation manager, builds the intents that open a chat room or the home screen, and
 * passes listeners, notifications and settings through to the SDK. SettingProvider maps the SDK's
 * settings callbacks onto four abstract methods that callers implement.
 */
package com.norrevo.carsourcecompile.common.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrevo.carsourcecompile.main.home.HomeActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.MessageListenerImp;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

public class ChatProxy {

	/**
	 * These are the values written under "chatType" in chat bundles, both here and in the
	 * notification intent built by ChatHelper.
	 */
	public static final int SINGLE_CHAT = 1;
	public static final int GROUP_CHAT = 2;

	private static ChatProxy mChatProxy;
	private CyChatManager mChatManager;
	private CyChatGroupManager mChatGroupManager;
	private CyConversationManager mConversationManager;
	private ChatProxy() {

	}

	public static ChatProxy getInstance() {
		if (mChatProxy == null) {
			mChatProxy = new ChatProxy();
		}
		return mChatProxy;
	}

	/**
	 * Each manager getter creates its manager on first use and returns that same instance on every
	 * later call.
	 */
	public CyChatManager chatManeger() {
		if (mChatManager == null) {
			mChatManager = new CyChatManager();
		}
		return mChatManager;
	}

	public CyChatGroupManager groupManager() {
		if (mChatGroupManager == null) {
			mChatGroupManager = new CyChatGroupManager();
		}
		return mChatGroupManager;
	}

	public CyConversationManager getConversationManager() {
		if (mConversationManager == null) {
			mConversationManager = new CyConversationManager();
		}
		return mConversationManager;
	}

	/**
	 * 建立会话(显示聊天内容)
	 * @param context
	 * @param toUsername
	 * @param chatType
     */
    public void setUpChat(Context context, String toUsername, int chatType) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
		Bundle bundle = new Bundle();
		// Any other chatType value leaves the bundle without a "chatType" entry.
		if (chatType == SINGLE_CHAT) {
			bundle.putInt("chatType", ChatProxy.SINGLE_CHAT);
		} else if (chatType == GROUP_CHAT) {
			bundle.putInt("chatType", ChatProxy.GROUP_CHAT);
		}
        bundle.putString("userId", toUsername);
        intent.putExtra("chat", bundle);
        context.startActivity(intent);
    }

	/**
	 * 跳转到首页
	 * @param context
	 */
	public void skipToConversation(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		// Index 0 selects the first tab of the home screen.
		intent.putExtra("tab_index", 0);
		context.startActivity(intent);
	}

	/**
	 * 添加全局监听,所有ui层监听都应该移除,只留下一层监听
	 * @param listener
     */
    public void addMessageListener(MessageListenerImp listener) {
        // The listener stays registered with the SDK until it is removed with the same instance;
        // ChatHelper.init already registers one global listener this way.
        EMClient.getInstance().chatManager().addMessageListener(listener);
    }

	/**
	 * 取消全局监听
	 * @param listener
     */
    public void removeMessageListener(MessageListenerImp listener) {
        EMClient.getInstance().chatManager().removeMessageListener(listener);
    }

	/**
	 * 通知收到一条新发信息
	 * @param message
     */
    public void notifyNewMessage(EMMessage message) {
        // Shows a notification through the provider that ChatHelper registered, so its title, icon
        // and click intent apply.
        EaseUI.getInstance().getNotifier().onNewMsg(message);
    }

	/**
	 * 设置是否推送,声音,震动,扬声器选项
	 * @param settingProvider
     */
	public void setSettingProvider(SettingProvider settingProvider) {

		EaseUI.getInstance().setSettingsProvider(settingProvider);
	}

    /**
     * Subclasses decide per message whether to notify, play a sound or vibrate, and whether the
     * speaker is on; each SDK callback just forwards to one of the four abstract methods.
     */
    public static abstract class SettingProvider implements EaseUI.EaseSettingsProvider {

		@Override
		public boolean isMsgNotifyAllowed(EMMessage emMessage) {
			return isShowNewMsg(emMessage);
		}

		@Override
		public boolean isMsgSoundAllowed(EMMessage emMessage) {
			return isSoundAllowed(emMessage);
		}

		@Override
		public boolean isMsgVibrateAllowed(EMMessage emMessage) {
			return isVibrateAllowed(emMessage);
		}

		@Override
		public boolean isSpeakerOpened() {
			return isOpenSpeak();
		}

		public abstract boolean isShowNewMsg(EMMessage emMessage);

		public abstract boolean isVibrateAllowed(EMMessage emMessage);

		public abstract boolean isSoundAllowed(EMMessage emMessage);

		public abstract boolean isOpenSpeak();
	}

}
