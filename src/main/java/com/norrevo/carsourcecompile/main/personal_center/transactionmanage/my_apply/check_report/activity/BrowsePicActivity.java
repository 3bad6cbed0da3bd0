package com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The photo browser (extras photoList and pos, the photo tapped).
 */
public class BrowsePicActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("查看图片");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
