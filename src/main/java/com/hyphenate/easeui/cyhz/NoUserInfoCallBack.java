package com.hyphenate.easeui.cyhz;

/**
 * Asked by SaveChatUserInfo for a profile that it lacks or that has expired.
 */
public interface NoUserInfoCallBack {

    void getUserInfoFromServer(String id);

    boolean isExpired(String id);
}
