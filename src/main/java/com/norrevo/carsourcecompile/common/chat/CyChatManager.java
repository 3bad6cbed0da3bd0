package com.norrevo.carsourcecompile.common.chat;

import android.text.TextUtils;
import android.util.Log;

import com.norrevo.carsourcecompile.main.message.chat_room.AtUserFilterString;
import com.norrevo.carsourcecompile.main.message.chat_room.IAtUserFilter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 向环信发送各种消息
 * 文本消息 图片消息  分享车辆 分享友店
 */

public class CyChatManager {

	/**
	 * 发送文本消息
	 * @param content 内容
	 * @param toChatUserName 用户id
     */
	public void sendTextMessage(String content, String toChatUserName, EMMessage.ChatType chatType) {
		// The chat type must be set before sending, so group messages reach the group and not a
		// user.
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUserName);
		message.setChatType(chatType);
		sendMessage(message);
	}

	/**
	 * 发送图片
	 * @param imagePath
	 * @param toChatUsername
     */
	public void sendImageMessage(String imagePath, String toChatUsername, EMMessage.ChatType chatType) {
		EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
		message.setChatType(chatType);
		sendMessage(message);
	}

	/**
	 * 发送自定义消息,分享车源
	 * @param toChatUsername
	 * @param carId
	 * @param desc
     */
	public void sendCustomCarMessage(String toChatUsername, String carId, String desc, String imagePath) {
		// The body text is fixed, and receivers tell the message type apart by share_key. 110
		// marks a car share, 112 a shop share. sendMessage sends it to a group when the id is one.
		EMMessage message = EMMessage.createTxtSendMessage("[分享]", toChatUsername);
		message.setAttribute("img_path", imagePath); //车图片
		message.setAttribute("car_id", carId); //车id
		message.setAttribute("share_key", 110);
		message.setAttribute("desc", desc);
		sendMessage(message);
	}

	/**
	 * 发送友店分享
	 * @param toChatUsername 聊天的id
	 * @param shopId 用户id
	 * @param avatar 用户头像URL
	 * @param shopName 用户名
     */
	public void sendCustomFriendShopMessage(String toChatUsername, String shopId, String avatar, String shopName) {
		EMMessage message = EMMessage.createTxtSendMessage(shopName, toChatUsername);
		message.setAttribute("share_key", 112);
		// The shop id is stored under the mobile key.
		message.setAttribute("mobile", shopId);
		message.setAttribute("img_path", avatar);
		message.setAttribute("desc", shopName);
		sendMessage(message);
	}


	/**
	 * 头条分享
	 * @param toChatUsername
	 * @param title
	 * @param desc
	 * @param imagePath
	 * @param showUrl 显示面页面的url
	 * @param shareUrl 分享的url
	 */
	public void sendTopLineMessage(String toChatUsername, String title, String desc, String imagePath, String showUrl, String shareUrl) {
		// Receivers recognise a headline share by the top_line_share attribute, not by share_key.
		EMMessage message = EMMessage.createTxtSendMessage("[头条分享]", toChatUsername);
		message.setAttribute("title", title);
		message.setAttribute("content", desc);
		message.setAttribute("imageUrl", imagePath);
		message.setAttribute("url", showUrl);
		message.setAttribute("shareUrl", shareUrl);
		message.setAttribute("top_line_share", "top_line_share");
		sendMessage(message);
	}


	public void sendMessage(EMMessage message) {
		// A share addressed to one of my groups goes to the group.
		if (EMClient.getInstance().groupManager().getGroup(message.getTo()) != null) message.setChatType(EMMessage.ChatType.GroupChat);
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/**
	 * 发送消息至群,其他功能与发送至用户无差
	 * @param message
     */
	public void sendMessageToGroup(EMMessage message) {
		// The chat type is forced to GroupChat regardless of how the message was built.
		message.setChatType(EMMessage.ChatType.GroupChat);
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/**
	 * 构建文本消息
	 * @param content
	 * @param toChatName
	 * @param attributes
     * @return
     */
	public EMMessage creatTextMessage(String content, String toChatName, HashMap<String, String> attributes) {
		// Only builds the message and does not send it. Null attributes give a message with no
		// extra fields.
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatName);
		if (attributes != null) {
			Iterator<Map.Entry<String, String>> iter = attributes.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				message.setAttribute(key, val);
			}
		}
        return message;
	}

	/**
	 * 判断自己是否被at
	 * @param message
	 * @return
	 */
	public boolean isAtMe(EMMessage message) {
		boolean isAtMe = false;
		// A missing at attribute gives an empty string and therefore false. Otherwise the filtered
		// value is split on commas, and each id must equal the current user id exactly.
		String extContent = message.getStringAttribute("at", "");
		if (!TextUtils.isEmpty(extContent)) {
			IAtUserFilter<String> atUserFilterString = new AtUserFilterString();
			String atValue = atUserFilterString.filterName(extContent);
			Log.e("sj", "ext content:" + atValue);
			String currentId = EMClient.getInstance().getCurrentUser();
			String[] atValues = atValue.split(",");
			for (String useId : atValues) {
				if (TextUtils.equals(useId, currentId)) {
					isAtMe = true;
					break;
				}
			}

		}

		return isAtMe;
	}

}
