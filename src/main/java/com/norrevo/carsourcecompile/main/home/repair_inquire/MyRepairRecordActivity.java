package com.norrevo.carsourcecompile.main.home.repair_inquire;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The user's VIN repair-record reports, "我的报告" (plainest form).
 */
public class MyRepairRecordActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的报告");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
