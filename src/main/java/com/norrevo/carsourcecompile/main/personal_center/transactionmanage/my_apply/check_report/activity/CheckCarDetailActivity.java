package com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 车辆检测: the car inspection, opened from the discover tab (it shows only its title).
 */
public class CheckCarDetailActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("车辆检测");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
