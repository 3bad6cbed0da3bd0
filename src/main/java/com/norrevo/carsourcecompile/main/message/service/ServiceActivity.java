package com.norrevo.carsourcecompile.main.message.service;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The system messages screen, opened from the message tab's "系统消息" row.
 */
public class ServiceActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("系统消息");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
