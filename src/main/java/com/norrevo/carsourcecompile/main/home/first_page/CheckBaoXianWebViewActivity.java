package com.norrevo.carsourcecompile.main.home.first_page;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 查保险: the insurance record query, opened from the discover tab (it shows only its title).
 */
public class CheckBaoXianWebViewActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("查保险");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
