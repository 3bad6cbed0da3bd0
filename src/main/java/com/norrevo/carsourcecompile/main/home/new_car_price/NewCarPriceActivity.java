package com.norrevo.carsourcecompile.main.home.new_car_price;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 新车报价: the new car prices, opened from the discover tab (it shows only its title).
 */
public class NewCarPriceActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("新车报价");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
