/*
 * Holds one conversation entry for the message list: the name, the time as text and as a long, the
 * last message content, the unread count, the group member ids, a head picture, the chat type and
 * the @-mention flags. Two entries are equal when both their id and their chat type match. The
 * hash is built from the id alone, so entries that differ only by chat type fall in the same
 * bucket but stay unequal. toString writes the fields out in a JSON-like form.
 */
package com.norrevo.carsourcecompile.main.message.model;

import com.norrevo.carsourcecompile.abs.AbsModel;

import java.util.List;

/**
 * 
 * Description: [消息实体类]
 */
public class NewLocalMessageEntity<T> extends AbsModel<T> {
	private int level;

	/**
	 * isAtMe:是否@了我 hasAt:是否有人@
	 */
	private boolean hasAt;
	private boolean isAtMe;
	/**
	 * A CharSequence rather than a String, so the content can carry styled text as well as plain
	 * text.
	 */
	private CharSequence message_content;
	private String id;
	private String name;
	private String time;
	private int unreadMessageNum;
	/**
	 * Nothing here keeps time and timeLong in step, because each setter changes only its own
	 * field.
	 */
	private long timeLong;
	private List<String> group_users;
	private String singleChatHeadPic;
	private int chatType;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isHasAt() {
		return hasAt;
	}

	public void setHasAt(boolean hasAt) {
		this.hasAt = hasAt;
	}

	public boolean isAtMe() {
		return isAtMe;
	}

	public void setAtMe(boolean isAtMe) {
		this.isAtMe = isAtMe;
	}

	public CharSequence getMessage_content() {
		return message_content;
	}

	public void setMessage_content(CharSequence message_content) {
		this.message_content = message_content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getUnreadMessageNum() {
		return unreadMessageNum;
	}

	public void setUnreadMessageNum(int unreadMessageNum) {
		this.unreadMessageNum = unreadMessageNum;
	}

	public List<String> getGroup_users() {
		return group_users;
	}

	public void setGroup_users(List<String> group_users) {
		this.group_users = group_users;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getSingleChatHeadPic() {
		return singleChatHeadPic;
	}

	public void setSingleChatHeadPic(String singleChatHeadPic) {
		this.singleChatHeadPic = singleChatHeadPic;
	}

	/**
	 * id与chatType都相同时视为同一条会话
	 */
	@Override
	public boolean equals(Object o) {
		// The argument is cast with no type check. Callers must pass a non-null
		// NewLocalMessageEntity with a non-null id, otherwise this throws ClassCastException or
		// NullPointerException.
		NewLocalMessageEntity model = (NewLocalMessageEntity) o;
		if (model.getId().equals(getId()) && model.getChatType() == getChatType()) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, which keeps it consistent with equals, since equal entries
		// share an id. For example, id "a" gives 97 × 29 = 2813.
		int result = this.getId().hashCode();
		result = result * 29;
		return result;
	}

	public long getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}

	@Override
	public String toString() {
		// Numeric fields, message_content and group_users are written with a leading plus sign
		// inside their quotes, so an unreadMessageNum of 3 becomes "+3". The level, hasAt and
		// isAtMe fields are left out.
		String desc = "{ \"name\":\"" + name + "\", \"time\":\"" + time + "\", \"timeLong\":\"+" + timeLong
				+ "\", \"id\":\"" + id + "\", \"message_content\":\"+" + message_content + "\", "
				+ "\"unreadMessageNum\":\"+" + unreadMessageNum + "\", \"group_users\":\"+" + group_users
				+ "\", \"singleChatHeadPic\":\"" + singleChatHeadPic + "\", \"chatType\":\"+" + chatType + "\"}";
		return desc;
	}

}
