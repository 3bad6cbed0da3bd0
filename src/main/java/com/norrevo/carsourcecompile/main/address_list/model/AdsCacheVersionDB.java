package com.norrevo.carsourcecompile.main.address_list.model;

import com.norrevo.support.save.db.SupportLiteTable;

/**
 * Friend cache row per user: the versions of the cached first-degree (version) and second-degree
 * (version2) friend lists, and the SMS invite text.
 */
public class AdsCacheVersionDB extends SupportLiteTable {

    private String userId;
    private String version;
    private String version2;
    private String inviteDesc;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion2() {
        return version2;
    }

    public void setVersion2(String version2) {
        this.version2 = version2;
    }

    public String getInviteDesc() {
        return inviteDesc;
    }

    public void setInviteDesc(String inviteDesc) {
        this.inviteDesc = inviteDesc;
    }
}
