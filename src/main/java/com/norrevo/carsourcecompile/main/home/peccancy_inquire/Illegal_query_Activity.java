package com.norrevo.carsourcecompile.main.home.peccancy_inquire;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 违章查询: the traffic violation query, opened from the discover tab (it shows only its title).
 */
public class Illegal_query_Activity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("违章查询");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
