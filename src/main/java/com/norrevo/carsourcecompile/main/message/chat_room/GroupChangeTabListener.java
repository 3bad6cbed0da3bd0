package com.norrevo.carsourcecompile.main.message.chat_room;

/**
 * Switches the group overlay of the chat screen between its tabs.
 */
public interface GroupChangeTabListener {

    void changeToNotice();

    void changeToCarSource();

    void changeToGroupManagerTurf();

    void closeBombBox();
}
