package com.norrevo.carsourcecompile.main.home.config_inquire.view;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 配置查询: the configuration query, opened from the discover tab (it shows only its title).
 */
public class ConfigureDifferenceActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("配置查询");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
