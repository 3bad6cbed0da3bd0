/*
 * Sets a title and a blank View as the content, with no events and no data, so it needs no extras
 * to open.
 */
package com.norrevo.carsourcecompile.main.personal_center.mycar;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The user's cars; the personal centre opens it.
 */
public class MyCarVc extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的车源");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
