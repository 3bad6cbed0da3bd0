package com.norrevo.carsourcecompile.main.home.friend_car_res.activity;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * TA的微店: another dealer's shop (extra mobile), opened from profiles and chat (it shows only its title).
 */
public class HeShopActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("TA的微店");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
