/*
 * A screen titled "应用推荐" whose content is a single empty View. It has no events and loads no data.
 */
package com.norrevo.carsourcecompile.main.personal_center.app_recommend;

import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The recommended apps; the personal centre opens it.
 */
public class App_RecommendActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("应用推荐");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
