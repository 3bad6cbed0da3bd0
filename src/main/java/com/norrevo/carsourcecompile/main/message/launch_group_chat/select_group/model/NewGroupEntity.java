package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model;

import java.util.List;

/**
 * A group the signed-in user is in: id, name and the head images of up to nine members.
 */
public class NewGroupEntity {

    private String group_id;
    private String group_name;
    private List<String> top_9_imgs;

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public List<String> getTop_9_imgs() {
        return top_9_imgs;
    }
}
