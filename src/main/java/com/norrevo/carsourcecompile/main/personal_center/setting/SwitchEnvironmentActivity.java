package com.norrevo.carsourcecompile.main.personal_center.setting;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The hidden environment switch; settings open it after four quick taps on the version.
 */
public class SwitchEnvironmentActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("切换环境");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
