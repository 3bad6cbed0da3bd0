package com.norrevo.carsourcecompile.main.address_list.model;

import java.util.List;

/**
 * The common friends of the user and another.
 */
public class NetSameContactListEntity {

    private List<NetSameContactEntity> friend_list;

    public List<NetSameContactEntity> getFriend_list() {
        return friend_list;
    }
}
