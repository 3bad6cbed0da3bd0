package com.hyphenate.chat;

/**
 * Stand-in for the chat SDK's options. The stand-in always accepts group invitations, signs in any
 * account and has no push channels, so the settings have no effect here.
 */
public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void setHuaweiPushAppId(String appId) {
    }

    public void setAutoLogin(boolean value) {
    }

    /** The app's key with the chat service; the stand-in serves one app. */
    public String getAppKey() {
        return "local#chat";
    }
}
