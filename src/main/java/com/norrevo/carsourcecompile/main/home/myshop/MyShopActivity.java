package com.norrevo.carsourcecompile.main.home.myshop;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 我的微店: the user's own shop, opened from profiles, chat and the discover tab (it shows only its title).
 */
public class MyShopActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的微店");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
