/*
 * One page of /chat/v1/group_list. groups may be null, and NewSelectOneGroupActivity checks for
 * that.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model;

import java.util.List;

/**
 * A page of /chat/v1/group_list.
 */
public class NewGroupListModel {

    private List<NewGroupEntity> groups;

    public List<NewGroupEntity> getGroups() {
        return groups;
    }
}
