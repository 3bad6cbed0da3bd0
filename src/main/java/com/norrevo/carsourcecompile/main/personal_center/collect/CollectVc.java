package com.norrevo.carsourcecompile.main.personal_center.collect;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The user's saved cars; the personal centre opens it.
 */
public class CollectVc extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("我的收藏");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
