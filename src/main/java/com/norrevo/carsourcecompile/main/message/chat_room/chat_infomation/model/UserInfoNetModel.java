/*
 * Holds one group member as the group members reply gives it. The fields take the JSON keys of the
 * same names and are only read back through the getters, since the class has no setters.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model;

/**
 * A group member of /chat/v1/group_members.
 */
public class UserInfoNetModel {

    /**
     * A field whose key is missing from the reply stays null, and its getter returns that null
     * unchanged.
     */
    private String user_id;
    private String user_name;
    private String head_img;
    private String mobile_city;
    private String tag_city;
    private String tag_info;
    private String mutual_friend_desc;
    private String relationship;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getMobile_city() {
        return mobile_city;
    }

    public String getTag_city() {
        return tag_city;
    }

    public String getTag_info() {
        return tag_info;
    }

    public String getMutual_friend_desc() {
        return mutual_friend_desc;
    }

    public String getRelationship() {
        return relationship;
    }
}
