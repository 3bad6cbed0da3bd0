package com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * One section of an inspection report (extras step, 0 to 8, and detect_id).
 */
public class ShowCheckReportActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("检测报告");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
