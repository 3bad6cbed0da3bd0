package com.hyphenate;

/**
 * Stand-in for the chat SDK's group listener. The stand-in calls it on its delivery thread when a
 * group change concerns the signed-in account.
 */
public interface EMGroupChangeListener {

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);

    void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage);
}
