/*
 * Sets a title and a blank View as the content, with no events and no data to load, so opening it
 * needs no extras.
 */
package com.norrevo.carsourcecompile.main.personal_center.setting.customer_service_center;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The help screen; settings open it.
 */
public class CustomServiceActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("使用帮助");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
