package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model;

import java.util.List;

/**
 * The data of /chat/v1/group_members: the group's name, its owner, a page of the other members,
 * the member count and every member's id.
 */
public class ChatMemsNetModel {

    private String name;
    private UserInfoNetModel owner;
    private List<UserInfoNetModel> members;
    private int total;
    private List<String> all_member;

    public String getName() {
        return name;
    }

    public UserInfoNetModel getOwner() {
        return owner;
    }

    public List<UserInfoNetModel> getMembers() {
        return members;
    }

    public int getTotal() {
        return total;
    }

    public List<String> getAll_member() {
        return all_member;
    }
}
