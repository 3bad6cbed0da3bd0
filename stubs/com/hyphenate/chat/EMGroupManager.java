/*
 * Group calls check what ChatServer holds against the signed-in account: destroying and renaming
 * first pass through ownedGroup, which throws HyphenateException before anything changes unless
 * that account is the owner. The package-level notify methods call every registered listener in
 * turn, and onAutoAcceptInvitationFromGroup always gets an empty reason text.
 */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK's group manager: the groups on the stand-in's ChatServer, seen by the
 * signed-in account, and this device's group listeners.
 */
public class EMGroupManager {

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    void clearListeners() {
        listeners.clear();
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    void userRemoved(String groupId, String groupName) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onUserRemoved(groupId, groupName);
        }
    }

    void groupDestroyed(String groupId, String groupName) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onGroupDestroyed(groupId, groupName);
        }
    }

    void invitationAccepted(String groupId, String inviter) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onAutoAcceptInvitationFromGroup(groupId, inviter, "");
        }
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = ChatServer.get().getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(ChatServer.ERROR_NO_GROUP, "no group " + groupId);
        }
        return group;
    }

    /** The group if the signed-in account is a member, else null. */
    public EMGroup getGroup(String groupId) {
        EMGroup group = ChatServer.get().getGroup(groupId);
        return group != null && group.getMembers().contains(EMClient.getInstance().getCurrentUser()) ? group : null;
    }

    public List<EMGroup> getAllGroups() {
        return ChatServer.get().groupsOf(EMClient.getInstance().getCurrentUser());
    }

    /** Groups are always in memory here. */
    public void loadAllGroups() {
    }

    /** Only the owner may destroy a group. */
    public void destroyGroup(String groupId) throws HyphenateException {
        ownedGroup(groupId);
        ChatServer.get().destroyGroup(groupId);
    }

    /** A member other than the owner leaves. */
    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        String user = EMClient.getInstance().getCurrentUser();
        if (!group.getMembers().contains(user) || group.getOwner().equals(user)) {
            throw new HyphenateException(ChatServer.ERROR_NOT_ALLOWED, "the owner can't leave, nor a non-member");
        }
        ChatServer.get().leave(groupId, user);
    }

    /** Only the owner may rename a group. */
    public void changeGroupName(String groupId, String name) throws HyphenateException {
        ownedGroup(groupId);
        ChatServer.get().rename(groupId, name);
    }

    private void ownedGroup(String groupId) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        if (!group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
            throw new HyphenateException(ChatServer.ERROR_NOT_ALLOWED, "only the owner may do this");
        }
    }
}
