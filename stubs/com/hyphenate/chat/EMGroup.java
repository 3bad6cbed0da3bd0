package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's group: a copy of the group as the stand-in's server holds it (id,
 * name, owner, members with the owner first).
 */
public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String owner;
    private final List<String> members;

    EMGroup(String groupId, String groupName, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.members = new ArrayList<String>(members);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }
}
