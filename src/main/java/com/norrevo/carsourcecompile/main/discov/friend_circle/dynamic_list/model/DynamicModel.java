package com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.model;

/**
 * One entry of the friend-circle dynamics: dynamicType "0" a text, "1" a like, "2" a deleted comment.
 */
public class DynamicModel {

    private String headUrl;
    private String name;
    private String dynamicType;
    private String dynamicContent;
    private String dynamicTime;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getDynamicTime() {
        return dynamicTime;
    }
}
