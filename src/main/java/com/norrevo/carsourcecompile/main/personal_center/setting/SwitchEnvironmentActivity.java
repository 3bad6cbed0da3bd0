package com.norrevo.carsourcecompile.main.personal_center.setting;

import android.view.View;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.config.AppConfig;

/**
 * The hidden environment switch; settings open it after four quick taps on the version. A choice
 * writes the "url_is_change" preference that Urls reads ("0" test, "1" release), switches AppConfig
 * and closes.
 */
public class SwitchEnvironmentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void findView() {
        setTitleViewText("切换环境");
        setContentView(R.layout.switch_environment_layout);
    }

    @Override
    public void setEvent() {
        findViewById(R.id.environment_test).setOnClickListener(this);
        findViewById(R.id.environment_release).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        boolean isTest = v.getId() == R.id.environment_test;
        CarSourceApplication.getApplication().getShare().edit().putString("url_is_change", isTest ? "0" : "1").commit();
        AppConfig.getInstance().switchEnvironment(isTest);
        finish();
    }
}
