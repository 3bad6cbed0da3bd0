package com.norrevo.carsourcecompile.main.home.vehicle_purchase;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 寻车: the wanted cars and their matches, opened from the discover tab and a push (it shows only its title).
 */
public class VehiclePurchaseActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("寻车");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
