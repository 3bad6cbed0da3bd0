package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

/**
 * Stand-in for EaseUI's group listener base: the app says what to do when the signed-in user is
 * removed or the group destroyed; an auto-accepted invitation needs nothing by default.
 */
public abstract class EaseGroupRemoveListener implements EMGroupChangeListener {

    @Override
    public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
    }
}
