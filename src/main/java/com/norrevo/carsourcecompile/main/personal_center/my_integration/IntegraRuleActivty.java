/*
 * Sets a title and a blank View as the content, with no events and no data to load, so opening it
 * needs no extras.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The points rules; the VIN query screen opens it.
 */
public class IntegraRuleActivty extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("积分规则");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
