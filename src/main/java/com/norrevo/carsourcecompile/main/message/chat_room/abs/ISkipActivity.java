package com.norrevo.carsourcecompile.main.message.chat_room.abs;

import android.content.Intent;

/**
 * Starts a screen for a group tab fragment.
 */
public interface ISkipActivity {

    void skipToAct(Intent intent);
}
