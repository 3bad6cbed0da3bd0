package com.norrevo.carsourcecompile.main.personal_center.my_integration;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.FontTextView;

/**
 * My points; the personal centre opens it with the points total (extra Jifenvalue).
 */
public class New_My_Integration extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的积分");
        FontTextView points = new FontTextView(this);
        points.setText(String.valueOf(getIntent().getIntExtra("Jifenvalue", 0)));
        setContentView(points);
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
