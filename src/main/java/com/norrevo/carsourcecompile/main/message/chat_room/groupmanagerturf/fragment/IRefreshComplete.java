package com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.fragment;

/**
 * Told when a group tab fragment has loaded its list.
 */
public interface IRefreshComplete {

    void refreshComplete();
}
