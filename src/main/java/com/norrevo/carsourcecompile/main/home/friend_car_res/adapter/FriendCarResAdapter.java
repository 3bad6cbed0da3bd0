package com.norrevo.carsourcecompile.main.home.friend_car_res.adapter;

import android.app.Activity;

import com.norrevo.carsourcecompile.main.home.personal_car_res.adapter.PersonCarResAdapter;

/**
 * Binds the rows of the friends' car list; they show what a personal car row shows.
 */
public class FriendCarResAdapter extends PersonCarResAdapter {

    public FriendCarResAdapter(Activity activity, int layoutResourceId) {
        super(activity, layoutResourceId);
    }
}
