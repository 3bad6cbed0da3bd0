package com.norrevo.carsourcecompile.main.address_list.model;

import java.util.List;

/**
 * A friend list answer: the friends and the text of the SMS invite.
 */
public class NetContactListEntity {

    private List<NetContactEntyty> friend_list;
    private String invite_friend_desc;

    public List<NetContactEntyty> getFriend_list() {
        return friend_list;
    }

    public void setFriend_list(List<NetContactEntyty> friend_list) {
        this.friend_list = friend_list;
    }

    public String getInvite_friend_desc() {
        return invite_friend_desc;
    }

    public void setInvite_friend_desc(String invite_friend_desc) {
        this.invite_friend_desc = invite_friend_desc;
    }
}
