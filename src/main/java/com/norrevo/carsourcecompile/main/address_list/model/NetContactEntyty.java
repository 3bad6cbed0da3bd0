/*
 * Holds one friend's fields under snake_case names, with getters but no setters or constructor. In
 * a new instance every field is therefore null until something outside the class fills it.
 */
package com.norrevo.carsourcecompile.main.address_list.model;

/**
 * A friend as the server lists it (and as the friend cache keeps it, in JSON).
 */
public class NetContactEntyty {

    private String user_id;
    private String friend_name;
    private String friend_mobile;
    private String head_image;
    private String first_letter;
    private String friend_name_py;
    private String relation;
    private String mutual_friend_desc;
    private String is_real_name_verify;
    private String shop_name;
    private String background;
    private String tag_city;
    private String tag_info;

    /**
     * Each getter returns the field as stored, null included, so callers check before use.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public String getFriend_mobile() {
        return friend_mobile;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public String getFriend_name_py() {
        return friend_name_py;
    }

    public String getRelation() {
        return relation;
    }

    public String getMutual_friend_desc() {
        return mutual_friend_desc;
    }

    public String getIs_real_name_verify() {
        return is_real_name_verify;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getBackground() {
        return background;
    }

    public String getTag_city() {
        return tag_city;
    }

    public String getTag_info() {
        return tag_info;
    }
}
