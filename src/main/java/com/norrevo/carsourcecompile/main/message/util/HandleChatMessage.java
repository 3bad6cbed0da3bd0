package com.norrevo.carsourcecompile.main.message.util;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.chat.ChatHelper;
import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.common.utils.HandleMegUtil;
import com.norrevo.carsourcecompile.main.message.chat_room.AtUserFilterString;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.IAtUserFilter;
import com.norrevo.carsourcecompile.main.message.chat_room.MessageHelper;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.CmdModel;
import com.norrevo.support.save.memory.SupportSaveFactory;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleChatMessage {

	private final static String TAG = "HandleChatMessage";

	/* 新增免打扰 */
	private final static String NEW_DISTURB_ME_MESSAGE = "31";
	/* 取消免打扰 */
	private final static String CANCEL_DISTURB_ME_MESSAGE = "32";

	/**
	 * This is the key under which the pinned-id set lives in the memory store.
	 */
	public final static String STICK = "stick";

	private static HandleChatMessage mHandleMessage;
	private static Set<String> mMyDisturbList;
	private static Set<String> mDisturbMeList;
	private static Set<String> mHasUnReadGroupList;
	/**
	 * The provider installed in notifyNewMsg reads this field when it is queried, not a copy, so
	 * each later notifyNewMsg call changes the answers of the provider already installed.
	 */
	private boolean isDisturb;
	private static Set<String> mStickList;

	private HandleChatMessage() {
	}

	/**
	 * The instance and the three sets are created together on the first call, and later calls
	 * return the same instance.
	 */
	public static HandleChatMessage getInstance() {
		if (mHandleMessage == null) {
			mHandleMessage = new HandleChatMessage();
			mDisturbMeList = new HashSet<String>();
			mMyDisturbList = new HashSet<String>();
			mHasUnReadGroupList = new HashSet<String>();
		}
		return mHandleMessage;
	}

	public void handleCmd(EMMessage message) {
		// The cast needs a CMD message body; any other body type throws ClassCastException.
		EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
		String cmd = body.action();
		CmdModel model = new CmdModel();
		Log.e("sj", "cmd Message:" + cmd);
		try {
			// The action must be JSON with push_type, push_time and data. For example,
			// {"push_type":"31","push_time":"t","data":{"user_id":"u1"}} calls addDisturbMe("u1"),
			// and type "32" with the same data removes "u1".
			JSONObject pushMessage = NBSJSONObjectInstrumentation.init(cmd);
			String push_type = pushMessage.getString("push_type");
			String push_time = pushMessage.getString("push_time");
			String data = pushMessage.getString("data");
			model.push_type = push_type;
			model.push_time = push_time;
			model.data = data;
			if (TextUtils.equals(NEW_DISTURB_ME_MESSAGE, push_type)) {
				String user_id = NBSJSONObjectInstrumentation.init(data).getString("user_id");
				getInstance().addDisturbMe(user_id);
			} else if (TextUtils.equals(CANCEL_DISTURB_ME_MESSAGE, push_type)) {
				String user_id = NBSJSONObjectInstrumentation.init(data).getString("user_id");
				getInstance().cancelDisturbMe(user_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key, including user_id inside data for type 31 or 32, nulls the model,
			// so the listener never gets a partial one.
			model = null;
		}
		// The listener is optional; when none is set, the set update above still happens.
		if (MessageHelper.getInstance().getPushMessageListener() != null&&model!=null) {
			MessageHelper.getInstance().getPushMessageListener()
					.receiverMessage(model);
		}
	}

	/**
	 * Only group text messages are checked. If the current user appears in the filtered "at" list
	 * and that group's chat screen is not the open one, the raw "at" value and a flag are stored under keys built
	 * from the group id.
	 */
	public void handleAtMessage(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat
				&& message.getType() == EMMessage.Type.TXT) {
			// The "at" attribute defaults to "", so a message without it stores nothing.
			String extContent = message.getStringAttribute("at", "");
			SharedPreferences.Editor editor = CarSourceApplication.getApplication().getShare()
					.edit();
			if (!TextUtils.isEmpty(extContent)) {
				IAtUserFilter<String> atUserFilter = new AtUserFilterString();
				String userStr = atUserFilter.filterName(extContent);
				Log.e("sj","ext content:"+userStr);
				// The filtered value is a comma-separated list, and each entry is compared with
				// the logged-in user's name.
				String[] users = userStr.split(",");
				for (String user : users) {
					String  name= EMClient.getInstance().getCurrentUser();
					if (TextUtils.equals(user, name)) {
						if (!ChatHelper.getInstance().isOpenChatActivity() || !TextUtils.equals(ChatActivity.currentChatUser, message.getTo())) {
							// For group "g1" the keys are "atg1", holding the raw attribute, and
							// "is_atg1", holding true.
							editor.putString("at" + message.getTo(), extContent);
							editor.commit();
							editor.putBoolean("is_at" + message.getTo(), true);
							editor.commit();
							// Stops at the first match. While this group's chat is open nothing is
							// stored.
							break;
						}


					}
				}

			}
		}
	}

	public void notifyNewMsg(EMMessage message) {
		// This starts from the global "isDisturb" preference, which is false when it is unset.
		isDisturb = CarSourceApplication.getApplication().getShare()
				.getBoolean("isDisturb", false);
        Log.e(TAG,"HandleChatMessage------>>"+isDisturb);
		EMMessage.ChatType type = message.getChatType();
		// A message that @-mentions me, or any one-to-one chat, always gets sound and vibration,
		// whatever the preference says.
		if (ChatProxy.getInstance().chatManeger().isAtMe(message)
				|| type == EMMessage.ChatType.Chat) {
			isDisturb = false;
		}
		// A new provider is installed for each message before notifyNewMessage, so it is in place
		// when the notification asks about sound, vibration and display.
		ChatProxy.getInstance().setSettingProvider(
				new ChatProxy.SettingProvider() {
					@Override
					public boolean isSoundAllowed(EMMessage message) {
						if (isDisturb) {
							return false;
						} else {
							return true;
						}
					}

					@Override
					public boolean isShowNewMsg(EMMessage message) {
						// Showing the new message and speaking are always allowed; only sound and
						// vibration follow isDisturb.
						return true;
					}

					@Override
					public boolean isVibrateAllowed(EMMessage message) {
						if (isDisturb) {
							return false;
						} else {
							return true;
						}
					}

					@Override
					public boolean isOpenSpeak() {
						return true;
					}
				});
		ChatProxy.getInstance().notifyNewMessage(message);
	}

	/**
	 * Messages from "admin" raise no notification. In one-to-one chats they are marked read, and
	 * group ones go to HandleMegUtil keyed by group id. Other one-to-one messages notify unless
	 * the sender is in my muted set. Group messages notify unless the group is muted, or when they
	 * @-mention me.
	 */
	public void handleAdminMsg(EMMessage message) {
		String from = message.getFrom();
		String to = message.getTo();
		EMMessage.ChatType type = message.getChatType();
		if (TextUtils.equals("admin", from)) {
			String id = message.getMsgId();
			if (type == EMMessage.ChatType.Chat) {
				// Passing true creates the conversation with admin if it does not exist yet, so
				// markMessageAsRead always has a conversation to work on.
				EMConversation conversation = EMClient
						.getInstance()
						.chatManager()
						.getConversation(from,
								EMConversation.EMConversationType.Chat, true);
				conversation.markMessageAsRead(id);
			} else {
				HandleMegUtil.getInstance().add(to, message);
			}
		} else {
			if (type == EMMessage.ChatType.Chat) {
				if (!getIsDisturb(from)) { // 如果对方消息未设置消息免打扰
					notifyNewMsg(message);
				}
			} else {
				if (!getIsDisturb(to)) {
					notifyNewMsg(message);
				} else {
					if (ChatProxy.getInstance().chatManeger()
							.isAtMe(message)) {
						notifyNewMsg(message);
					} else {
						// The message itself is marked read, so the group's unread state is kept
						// only by membership in this set.
						addHasUnreadGroup(to);
						ChatProxy.getInstance().getConversationManager().markMessageRead(message,null);
						Log.e("HandleChatMessage", "message is unread:"+message.isUnread());
					}
				}
			}
		}
	}

	public void addHasUnreadGroup(String id) {
		mHasUnReadGroupList.add(id);
	}

	public void addMoreHasUnreadGroup(Set<String> ids) {
			mHasUnReadGroupList.addAll(ids);
	}
	
	
	/**
	 * This stores whatever set is passed in, not the in-memory set, under "has_unread_group".
	 */
	public void saveChatGroupIds(Set<String> ids) {
		SharedPreferences share = CarSourceApplication.getApplication()
				.getShare();
		SharedPreferences.Editor editor = share.edit();
		editor.putStringSet("has_unread_group", ids);
		editor.commit();
	}

	/**
	 * Saved ids are added to the in-memory set rather than replacing it; with nothing saved, the
	 * empty default adds nothing.
	 */
	public void getChatGroupIds() {
		SharedPreferences share = CarSourceApplication.getApplication()
				.getShare();
		Set<String> ids = share.getStringSet("has_unread_group",
				new HashSet<String>());
		addMoreHasUnreadGroup(ids);
	}

	public void removeHasUnreadGroup(String id) {
		if (isInHasUnreadGroupList(id)) {
			// This runs only after the contains check, so the log shows only removals of ids that
			// were present.
			boolean iscontain = mHasUnReadGroupList.remove(id);
			Log.e(TAG,"removeHasUnreadGroup  id  " +id+"  is  "+iscontain);
		}
	}

	public boolean isInHasUnreadGroupList(String id) {
		boolean isIn = false;
		isIn = mHasUnReadGroupList.contains(id);
		return isIn;
	}

	/**
	 * The live set is returned, so changes made by the caller change the shared state.
	 */
	public Set<String> getHasUnreadGroupList() {
		return mHasUnReadGroupList;
	}

	public void clearHasUnreadGroupList() {
		mHasUnReadGroupList.clear();
	}

	// 我的免打扰列表
	public void addDisturb(String id) {
		mMyDisturbList.add(id);
	}

	public void cancelDisturb(String id) {
		mMyDisturbList.remove(id);
	}

	public void addMyDisturbList(List<String> ids) {
		mMyDisturbList.addAll(ids);
	}

	// 清理免打扰列表
	public void clearMyDisturbList() {
		mMyDisturbList.clear();
	}

	// 免打扰了我的列表
	public void addDisturbMeList(List<String> ids) {
		mDisturbMeList.addAll(ids);
	}

	public void addDisturbMe(String id) {
		mDisturbMeList.add(id);
	}

	public void cancelDisturbMe(String id) {
		mDisturbMeList.remove(id);
	}

	// 是否我免打扰
	public boolean getIsDisturb(String id) {
		boolean flag = false;
		if (mMyDisturbList.contains(id)) {
			flag = true;
		}
		return flag;
	}

	// 是否是免打扰了我
	public boolean getIsDisturbMe(String id) {
		boolean flag = false;
		if (mDisturbMeList.contains(id)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * If nothing is stored under STICK, each of the four pin methods first creates an empty set
	 * and stores it; isStick does this even though it only reads.
	 */
	public void addStickId(String id) {
		Set<String> set = (Set<String>) SupportSaveFactory.createMemorySave()
				.supportGet(STICK);
		if (set == null) {
			set = new HashSet<String>();
			SupportSaveFactory.createMemorySave().supportSet(STICK, set);
		}
		set.add(id);
	}

	public void addStickId(List<String> ids) {
		Set<String> set = (Set<String>) SupportSaveFactory.createMemorySave()
				.supportGet(STICK);
		if (set == null) {
			set = new HashSet<String>();
			SupportSaveFactory.createMemorySave().supportSet(STICK, set);
		}
		set.addAll(ids);
	}

	public void cancelStickId(String id) {
		Set<String> set = (Set<String>) SupportSaveFactory.createMemorySave()
				.supportGet(STICK);
		if (set == null) {
			set = new HashSet<String>();
			SupportSaveFactory.createMemorySave().supportSet(STICK, set);
		}
		if (set.contains(id)) {
			set.remove(id);
		}
	}

	public boolean isStick(String id) {
		boolean flag = false;
		Set<String> set = (Set<String>) SupportSaveFactory.createMemorySave()
				.supportGet(STICK);
		if (set == null) {
			set = new HashSet<String>();
			SupportSaveFactory.createMemorySave().supportSet(STICK, set);
		}
		if (set.contains(id)) {
			flag = true;
		}
		return flag;
	}
}
