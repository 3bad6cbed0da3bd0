/*
 * Shows the group's notices through ChatBaseFragment's actions view, loaded with action type "2"
 * (SellCarsFragment loads "1").
 */
package com.norrevo.carsourcecompile.main.message.chat_room.group_announcement;

import com.norrevo.carsourcecompile.main.message.chat_room.abs.ChatBaseFragment;

/**
 * 群公告: the group's picture-and-word notices.
 */
public class GroupGgFragment extends ChatBaseFragment {

    @Override
    public Object postView() {
        return actionsView();
    }

    @Override
    public void init() {
        loadActions("2");
    }
}
