/*
 * Four getter-only string fields for a common friend: name, mobile, avatar and relation. Nothing
 * in the class sets them, so they read null unless filled from outside.
 */
package com.norrevo.carsourcecompile.main.address_list.model;

/**
 * A friend that two users have in common.
 */
public class NetSameContactEntity {

    private String friend_name;
    private String friend_mobile;
    private String head_image;
    private String relation;

    public String getFriend_name() {
        return friend_name;
    }

    public String getFriend_mobile() {
        return friend_mobile;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getRelation() {
        return relation;
    }
}
