package com.norrevo.carsourcecompile.main.message.infoloader.save_data;

import com.norrevo.support.save.db.SupportLiteTable;

/**
 * A chat group kept in the support database: id, name, member ids (comma-separated) and save time (ms).
 */
public class ChatGroupLocalStorage extends SupportLiteTable {

    private String id;
    private String name;
    private String userIds;
    private String time;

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

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
