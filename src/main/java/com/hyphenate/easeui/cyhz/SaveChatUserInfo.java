package com.hyphenate.easeui.cyhz;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's cache of chat profiles: users by id and groups by id. A user that is missing or
 * expired is asked for once: the first lookup that misses it asks the callback, if one is set, to
 * fetch it from the server, and later lookups don't ask until an answer puts the user or the
 * callback is dropped.
 */
public class SaveChatUserInfo {

    private static SaveChatUserInfo sInstance;

    private final Map<String, UserInfo> mUsers = new ConcurrentHashMap<String, UserInfo>();
    private final Map<String, GroupInfo> mGroups = new ConcurrentHashMap<String, GroupInfo>();
    private final Set<String> mAsked = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private volatile NoUserInfoCallBack mCallBack;

    public static synchronized SaveChatUserInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SaveChatUserInfo();
        }
        return sInstance;
    }

    /** The cached user, or null. */
    public UserInfo getUserInfo(String id) {
        if (id == null) {
            return null;
        }
        UserInfo user = mUsers.get(id);
        NoUserInfoCallBack callBack = mCallBack;
        if ((user == null || callBack != null && callBack.isExpired(id)) && mAsked.add(id) && callBack != null) {
            callBack.getUserInfoFromServer(id);
        }
        return user;
    }

    public void putUserInfo(String id, UserInfo user) {
        mAsked.remove(id);
        mUsers.put(id, user);
    }

    public Map<String, UserInfo> getUserInfoMap() {
        return mUsers;
    }

    public GroupInfo getGroupInfo(String id) {
        return id == null ? null : mGroups.get(id);
    }

    public void setGroupInfo(String id, GroupInfo group) {
        mGroups.put(id, group);
    }

    public Map<String, GroupInfo> getGroupInfoHashMap() {
        return mGroups;
    }

    public void setCallBack(NoUserInfoCallBack callBack) {
        mCallBack = callBack;
        if (callBack == null) {
            mAsked.clear();
        }
    }

    /** A user's nick (the remark or name), head image url and city. */
    public static class UserInfo extends EaseUser {

        private String address;

        public UserInfo(String nick, String avatar, String userId) {
            super(userId);
            setNick(nick);
            setAvatar(avatar);
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /** A group's name and its first members (the owner first). */
    public static class GroupInfo {

        public String id;
        public String name;
        public List<UserInfo> members;

        public GroupInfo() {
            members = new ArrayList<UserInfo>();
        }

        public GroupInfo(String name, List<UserInfo> members) {
            this.name = name;
            this.members = members;
        }
    }
}
