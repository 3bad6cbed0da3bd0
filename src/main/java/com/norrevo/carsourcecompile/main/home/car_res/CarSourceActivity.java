package com.norrevo.carsourcecompile.main.home.car_res;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The car lists, opened from the discover tab with extra car_res: 1 personal, 2 friends',
 * 3 dealers' cars (plainest form: its title).
 */
public class CarSourceActivity extends BaseActivity {

    @Override
    public void findView() {
        int type = getIntent().getIntExtra("car_res", 1);
        setTitleViewText(type == 1 ? "个人车源" : type == 2 ? "好友车源" : "商家车源");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
