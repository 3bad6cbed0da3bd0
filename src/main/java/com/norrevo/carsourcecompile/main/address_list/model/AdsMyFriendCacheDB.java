/*
 * One SupportLiteTable row per user and first-degree friend. userId and friendId identify the
 * pair, and content holds the friend's data as JSON; content is the only field with a getter.
 */
package com.norrevo.carsourcecompile.main.address_list.model;

import com.norrevo.support.save.db.SupportLiteTable;

/**
 * 一级联系人缓存数据库: one first-degree friend of a user, content being the friend's JSON.
 */
public class AdsMyFriendCacheDB extends SupportLiteTable {

    private String userId;
    private String friendId;
    private String content;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
