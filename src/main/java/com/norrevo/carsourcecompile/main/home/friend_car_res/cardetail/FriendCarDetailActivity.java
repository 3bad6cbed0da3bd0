package com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The detail page of a friend's car, opened with its "car_id" (it shows only its title).
 */
public class FriendCarDetailActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("车源详情");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
