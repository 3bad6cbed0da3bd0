package com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.fragment;

import com.norrevo.carsourcecompile.main.message.chat_room.abs.ChatBaseFragment;

/**
 * 群主地盘: the auctions that the group's owner has put up.
 */
public class SellCarsFragment extends ChatBaseFragment {

    @Override
    public Object postView() {
        return actionsView();
    }

    @Override
    public void init() {
        loadActions("1");
    }
}
