/*
 * Maps each group tab to the fragment that shows it. Each method passes a newly built fragment to
 * the IFragmentChange it was given: notices, the group's cars, or the owner's auctions.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.controller;

import com.norrevo.carsourcecompile.main.message.chat_room.GroupChangeTabListener;
import com.norrevo.carsourcecompile.main.message.chat_room.abs.IFragmentChange;
import com.norrevo.carsourcecompile.main.message.chat_room.group_announcement.GroupGgFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.CarSourceFrag_UI;
import com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.fragment.SellCarsFragment;

/**
 * Shows each group tab's fragment in the chat screen's overlay.
 */
public class FragmentChangeUtils implements GroupChangeTabListener {

    /**
     * Set once in the constructor; every tab change goes through it.
     */
    private final IFragmentChange mFragmentChange;

    public FragmentChangeUtils(IFragmentChange fragmentChange) {
        mFragmentChange = fragmentChange;
    }

    @Override
    public void changeToNotice() {
        // A new instance is created on every call, so no fragment object is reused between tab
        // switches.
        mFragmentChange.changeFragment(new GroupGgFragment());
    }

    @Override
    public void changeToCarSource() {
        mFragmentChange.changeFragment(new CarSourceFrag_UI());
    }

    @Override
    public void changeToGroupManagerTurf() {
        mFragmentChange.changeFragment(new SellCarsFragment());
    }

    /** The overlay closes itself; its fragments stay for the next time. */
    @Override
    public void closeBombBox() {
    }
}
