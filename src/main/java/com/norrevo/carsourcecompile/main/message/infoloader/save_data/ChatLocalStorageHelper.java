/*
 * Caches chat user and group records through a persistence layer and remembers, in an in-memory
 * store keyed by user or group id, when each record was last saved. Looking a record up by id
 * copies its stored save time into that memory store. The user update path and the expiry check
 * both read that time back. So an id only counts as expired after a lookup or setExpiredTime has
 * put a time in memory for it. Group member lists come from splitting the group's comma-separated
 * id string and looking up each user.
 */
package com.norrevo.carsourcecompile.main.message.infoloader.save_data;

import android.text.TextUtils;
import android.util.Log;

import com.norrevo.support.save.memory.SupportSaveFactory;

import java.util.ArrayList;
import java.util.List;

public class ChatLocalStorageHelper {

	public static final String TAG = "ChatLocalStorageHelper";

	private static ChatLocalStorageHelper mLocalHelper;

	/**
	 * Two days in milliseconds, 1000*60*60*24*2 = 172,800,000, which still fits in int arithmetic
	 * before widening to long.
	 */
	public static long EXPIRED_TIME = 1000 * 60 * 60 * 24 * 2;

	private ChatLocalStorageHelper() {

	}

	/**
	 * Created lazily on the first call; later calls return that same instance.
	 */
	public static ChatLocalStorageHelper getInstance() {
		if (null == mLocalHelper) {
			mLocalHelper = new ChatLocalStorageHelper();
		}
		return mLocalHelper;
	}

	public void saveUserInfo(String userId, String userName, String headUrl, String cityName) {
		// Besides finding an existing row, this lookup refreshes the in-memory save time for
		// userId, which the update branch below reads.
		ChatUserLocalStorage localStorage = getUserInfo(userId);
		if (null == localStorage) {
			localStorage = new ChatUserLocalStorage();
			localStorage.setId(userId);
			localStorage.setName(userName);
			localStorage.setHeadUrl(headUrl);
			localStorage.setCity(cityName);
			String timeStr = "" + System.currentTimeMillis();
			Log.e(TAG, "save time----->>" + timeStr);
			localStorage.setTime(timeStr);
			localStorage.supportSave();
		} else {
			localStorage.setId(userId);
			localStorage.setName(userName);
			localStorage.setHeadUrl(headUrl);
			localStorage.setCity(cityName);
			// keep the save time cached in memory by getUserInfo
			String timeStr = "" + SupportSaveFactory.createMemorySave().supportGet(userId);
			localStorage.setTime(timeStr);
			localStorage.supportUpdate();
			Log.e(TAG, "save time----->>" + timeStr);
		}
	}

	/**
	 * Unlike users, an existing group gets a fresh current timestamp on update, so saving a group
	 * resets its age for isExpired once it is looked up again.
	 */
	public void saveGroupInfo(String groupId, String userIds, String groupName) {
		ChatGroupLocalStorage localStorage = getGroupInfo(groupId);
		if (null == localStorage) {
			localStorage = new ChatGroupLocalStorage();
			localStorage.setId(groupId);
			localStorage.setName(groupName);
			localStorage.setUserIds(userIds);
			Log.e(TAG, "groupInfo:  id-->" + groupId + "   groupName:" + groupName + "   userIds-->" + userIds);
			String timeStr = "" + System.currentTimeMillis();
			localStorage.setTime(timeStr);
			localStorage.supportSave();
		} else {
			localStorage.setId(groupId);
			localStorage.setName(groupName);
			localStorage.setUserIds(userIds);
			Log.e(TAG, "groupInfo:  id-->" + groupId + "   groupName:" + groupName + "   userIds-->" + userIds);
			String timeStr = "" + System.currentTimeMillis();
			localStorage.setTime(timeStr);
			localStorage.supportUpdate();
		}
	}

	public ChatUserLocalStorage getUserInfo(String userId) {
		// The query filters on the id column, and the loop re-checks each id with null-tolerant
		// TextUtils.equals, keeping the first match.
		List<ChatUserLocalStorage> localStorageList = ChatUserLocalStorage.supportEngineQuery(ChatUserLocalStorage.class,
				new String[] { "id" }, new String[] { userId });
		ChatUserLocalStorage userInfo = null;
		Log.e(TAG, "getUserInfo localStorageList size:" + localStorageList.size());
		for (ChatUserLocalStorage localStorage : localStorageList) {
			String containUId = localStorage.getId();
			if (TextUtils.equals(userId, containUId)) {
				Log.e(TAG, "getUserInfo userId:" + userId);
				userInfo = localStorage;
				// If the stored time is not a parsable long, the failure is only logged; the
				// record is still returned, but the memory time is left unchanged.
				try {
					SupportSaveFactory.createMemorySave().supportSet(userId, Long.parseLong(localStorage.getTime()));
				} catch(Exception e) {
					Log.e(TAG, "获取用户信息转化时间是出错......getUserInfo......>>" + containUId + "------>>" + localStorage.getTime());
				}
				break;
			}
		}
		Log.e(TAG, "getUserInfo userInfo is null:" + (userInfo == null));
		return userInfo;
	}

	public List<ChatUserLocalStorage> getAllUser() {
		return ChatUserLocalStorage.supportEngineQueryAll(ChatUserLocalStorage.class);
	}

	public List<ChatGroupLocalStorage> getAllGroup() {
		return ChatGroupLocalStorage.supportEngineQueryAll(ChatGroupLocalStorage.class);
	}

	public ChatGroupLocalStorage getGroupInfo(String groupId) {
		List<ChatGroupLocalStorage> groupLocalStorageList = ChatGroupLocalStorage.supportEngineQuery(ChatGroupLocalStorage.class,
				new String[] { "id" }, new String[] { groupId });
		ChatGroupLocalStorage groupInfo = null;
		for (ChatGroupLocalStorage localStorage : groupLocalStorageList) {
			String containGId = localStorage.getId();
			if (TextUtils.equals(groupId, containGId)) {
				groupInfo = localStorage;
				try {
					SupportSaveFactory.createMemorySave().supportSet(groupId, Long.parseLong(localStorage.getTime()));
				} catch(Exception e) {
					Log.e(TAG, "获取群组信息转化时间是出错......getGroupInfo......");
				}
				break;
			}
		}
		return groupInfo;
	}

	/**
	 * Returns an empty list for an unknown group; ids with no stored user add null entries.
	 */
	public List<ChatUserLocalStorage> getGroupUsers(String groupId, boolean isNine) {
		ChatGroupLocalStorage groupLocalStorage = getGroupInfo(groupId);
		List<ChatUserLocalStorage> list = new ArrayList<ChatUserLocalStorage>();
		if (null != groupLocalStorage) {
			String[] userIdsList = groupLocalStorage.getUserIds().split(",");
			int size = userIdsList.length;
			// With isNine, an 11-id string "a,b,...,k" yields only the first 9 users.
			if (isNine && size > 9) {
				size = 9;
			}
			for (int i = 0; i < size; i++) {
				String uId = userIdsList[i];
				ChatUserLocalStorage user = getUserInfo(uId);
				list.add(user);
			}
		}
		return list;
	}
	
	/**
	 * Ids with no memory entry are never expired. For example, with a save time t and a current
	 * time of t + 172,800,001, the difference exceeds EXPIRED_TIME and the result is true; a
	 * difference of exactly 172,800,000 gives false.
	 */
	public boolean isExpired(String chatId) {
		boolean isExit = SupportSaveFactory.createMemorySave().supportQuery(chatId);
		boolean isExpired = false;
		if (isExit) {
			try {
				long oldTime = (Long) SupportSaveFactory.createMemorySave().supportGet(chatId);
				long diff = System.currentTimeMillis() - oldTime;
				if (diff > EXPIRED_TIME) {
					Log.e(TAG, "id:" + chatId + " 用户数据过期....");
					isExpired = true;
				}
			} catch(Exception e) {
				Log.e(TAG, "id:" + chatId + " ----->>数据转化异常：" + SupportSaveFactory.createMemorySave().supportGet(chatId));
			}
		}
		return isExpired;
	}
	
	/**
	 * Overwrites the reference time that isExpired compares against, without touching the
	 * persisted record.
	 */
	public void setExpiredTime(String chatId, long time) {
		SupportSaveFactory.createMemorySave().supportSet(chatId, time);
	}
	
}
