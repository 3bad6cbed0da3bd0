package com.norrevo.carsourcecompile.main.message.chat_room.abs;

import android.support.v4.app.Fragment;

/**
 * Shows a group tab fragment in the chat screen's overlay.
 */
public interface IFragmentChange {

    void changeFragment(Fragment fragment);
}
