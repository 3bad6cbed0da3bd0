/*
 * Sets a title and a blank View as the content, with no events and no data to load, so opening it
 * needs no extras.
 */
package com.norrevo.carsourcecompile.main.personal_center.transactionmanage;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The trades screen; the personal centre opens it.
 */
public class TransactionManageAc extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("交易管理");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
