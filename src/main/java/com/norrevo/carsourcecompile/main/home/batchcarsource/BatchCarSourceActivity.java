package com.norrevo.carsourcecompile.main.home.batchcarsource;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 批次车源: the batch car lists, opened from the discover tab (it shows only its title).
 */
public class BatchCarSourceActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("批次车源");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
