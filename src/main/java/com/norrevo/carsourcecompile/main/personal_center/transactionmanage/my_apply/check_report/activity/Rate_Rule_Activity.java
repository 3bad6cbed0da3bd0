package com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The rating rules; the inspection report opens it with the report's rating (extra rate).
 */
public class Rate_Rule_Activity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("评级规则");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
