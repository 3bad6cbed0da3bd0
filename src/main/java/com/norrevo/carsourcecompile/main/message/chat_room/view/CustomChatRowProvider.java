/*
 * Decides, for each chat message, which row type number and which row view the chat list uses.
 * getCustomChatRowType and getCustomChatRow walk the same decision order, so the type number and
 * the row class agree. A sender of "admin" is checked first. Otherwise only TXT messages are
 * examined, in this order: a nonzero share key, a non-empty "at", a non-empty top-line share
 * attribute, then the is_money_msg and is_open_money_msg flags. A message matching none gets type
 * 0 and a null row.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.easemob.redpacketui.widget.ChatRowRedPacket;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * 该类提供自定义chatrow，根据不同的消息类型，显示不同的消息item
 * 
 */
public class CustomChatRowProvider implements EaseCustomChatRowProvider {
	/**
	 * Row types run from 1 to 12, one receive/send pair per kind of row.
	 */
	public static final int MESSAGE_TYPE_CUSTOM_RECEIVER = 1;
	public static final int MESSAGE_TYPE_CUSTOM_SEND = 2;
	public static final int MESSAGE_TYPE_CUSTOM_RECEIVER_AT = 3;	// 接收到的at消息
	public static final int MESSAGE_TYPE_CUSTOM_SEND_AT = 4;		// 发出的at消息
	public static final int MESSAGE_TYPE_CUSTOM_RECEIVER_SYSTEM = 5;	// 接收到的系统消息
	public static final int MESSAGE_TYPE_CUSTOM_SEND_SYSTEM = 6;	// 发出的系统消息


	private static final int MESSAGE_TYPE_RECV_RED_PACKET = 7;
	private static final int MESSAGE_TYPE_SEND_RED_PACKET = 8;
	private static final int MESSAGE_TYPE_SEND_RED_PACKET_ACK = 9;
	private static final int MESSAGE_TYPE_RECV_RED_PACKET_ACK = 10;
	private static final int MESSAGE_TYPE_TOPLINE_RECEIVER = 11;
	private static final int MESSAGE_TYPE_TOPLINE_SEND = 12;

	/**
	 * 头条分享消息
	 */
	public static final String TOP_LINE_SHARE_MESSAGE = "top_line_share";
	
	private Context mContext;

	public CustomChatRowProvider(Context context) {
		// This context is handed to every row the provider creates.
		mContext = context;
	}

	@Override
	public int getCustomChatRowTypeCount() {
		// Matches the twelve type constants, 1 through 12.
		return 12;
	}

	@Override
	public int getCustomChatRowType(EMMessage message) {
		// Stays 0 when no branch below matches.
		int result = 0;

		/**
		 * 如果发送方是admin，分为接收方和发送方，该两种消息不同，接收方消息为MESSAGE_TYPE_CUSTOM_RECEIVER_SYSTEM
		 * 发送方消息为MESSAGE_TYPE_CUSTOM_SEND_SYSTEM
		 */
		String fromId = message.getFrom();
		// This test comes before the message-type test, so an admin message of any type, not only
		// text, gets a system type.
		if (TextUtils.equals("admin", fromId)) {
		    if (message.direct() == Direct.RECEIVE) {//系统信息，从admin接收的
                result =  MESSAGE_TYPE_CUSTOM_RECEIVER_SYSTEM;
            }else {//系统信息，
                result = MESSAGE_TYPE_CUSTOM_SEND_SYSTEM;
            }


		} else {
			if (message.getType() == Type.TXT) {
				// Same resolution as CustomChatRow: the int read first, then the string form
				// parsed, with bad text giving 0.
				int share_key = message.getIntAttribute(CustomChatRow.SHARE_KEY, 0);
				if (share_key == 0) {
					String share_keyStr = message.getStringAttribute(CustomChatRow.SHARE_KEY, "0");
					try {
						share_key = Integer.parseInt(share_keyStr);
					} catch (NumberFormatException e) {
						share_key = 0;
					}
				}
				if (share_key != 0) {
					result = message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_CUSTOM_RECEIVER : MESSAGE_TYPE_CUSTOM_SEND;
				} else {
					// Order decides ties: a message with a share key and "at" is a share card, and
					// one with both "at" and a top-line attribute is an at message.
					if (!TextUtils.isEmpty(message.getStringAttribute("at", ""))) {
						result = message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_CUSTOM_RECEIVER_AT : MESSAGE_TYPE_CUSTOM_SEND_AT;
					} else if (!TextUtils.isEmpty(message.getStringAttribute(TOP_LINE_SHARE_MESSAGE, ""))) {
						result = message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_TOPLINE_RECEIVER : MESSAGE_TYPE_TOPLINE_SEND;
					} else if(message.getBooleanAttribute("is_money_msg", false)) {
						// Red packet flags count only when none of the string attributes above
						// matched.
						result = message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_RED_PACKET : MESSAGE_TYPE_SEND_RED_PACKET;
					} else if(message.getBooleanAttribute("is_open_money_msg", false)) {
						result = message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_RED_PACKET_ACK : MESSAGE_TYPE_SEND_RED_PACKET_ACK;
					}

				}
			}
		}

		return result;
	}

	@Override
	public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
		// Stays null when no branch matches; getCustomChatRowType gives 0 for the same message.
		EaseChatRow chatRow = null;

		/**
		 * 如果发送方是admin，使用系统消息的chatrow
		 */
		String fromId = message.getFrom();
		if (TextUtils.equals("admin", fromId)) {
            // One row class serves both directions, while the type number separates them as 5 and
            // 6.
            chatRow = new CustomAdminChatRow(mContext, message, position, adapter);
        } else {
			if (message.getType() == Type.TXT) {
				int share_key = message.getIntAttribute(CustomChatRow.SHARE_KEY, 0);
				if (share_key == 0) {
					String share_keyStr = message.getStringAttribute(CustomChatRow.SHARE_KEY, "0");
					try {
						share_key = Integer.parseInt(share_keyStr);
					} catch (NumberFormatException e) {
						share_key = 0;
					}
				}
				if (share_key != 0) {
					chatRow = new CustomChatRow(mContext, message, position, adapter);
				} else {
					if (!TextUtils.isEmpty(message.getStringAttribute("at", ""))) {
						chatRow = new CustomTextChatRow(mContext, message, position, adapter);
					} else if (!TextUtils.isEmpty(message.getStringAttribute(TOP_LINE_SHARE_MESSAGE, ""))) {
						chatRow = new TopLineShareChatRow(mContext, message, position, adapter);
					} else if (message.getBooleanAttribute("is_money_msg", false)) {
						// is_money_msg rows use the red packet library's row class; opened-packet
						// acks below use the app's own class.
						chatRow = new ChatRowRedPacket(mContext, message, position, adapter);
					} else if (message.getBooleanAttribute("is_open_money_msg", false)) {
						chatRow = new RedPackageChatRow(mContext, message, position, adapter);
					}
				}
			}
		}

		return chatRow;
	}

}
