/*
 * Stores one chat user in the support database through SupportLiteTable. It holds the id, display
 * name, head image URL and city. It also keeps the save time in milliseconds, stored as text. Each
 * field has a plain getter and setter, and the stored values are exactly what the callers set.
 */
package com.norrevo.carsourcecompile.main.message.infoloader.save_data;

import com.norrevo.support.save.db.SupportLiteTable;

/**
 * A chat user kept in the support database: id, name, head image url, city and save time (ms).
 */
public class ChatUserLocalStorage extends SupportLiteTable {

    private String id;
    private String name;
    private String headUrl;
    private String city;
    /**
     * Kept as text, not a number, so code that compares ages has to parse it first.
     */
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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
