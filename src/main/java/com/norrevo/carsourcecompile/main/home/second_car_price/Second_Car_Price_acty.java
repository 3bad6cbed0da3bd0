package com.norrevo.carsourcecompile.main.home.second_car_price;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 二手车估价: the used car valuation, opened from the discover tab (it shows only its title).
 */
public class Second_Car_Price_acty extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("二手车估价");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
