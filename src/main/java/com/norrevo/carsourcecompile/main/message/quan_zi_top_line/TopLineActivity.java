/*
 * Shows the headline list. findView sets top_line_layout as the content. initData then adds a new
 * TopLineFragment into its top_line_container, so findView has to run first.
 */
package com.norrevo.carsourcecompile.main.message.quan_zi_top_line;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.example.zhihuangtongerqi.R;

/**
 * The headline screen: the article list of TopLineFragment under the title.
 */
public class TopLineActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("圈子头条");
        setContentView(R.layout.top_line_layout);
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        addContent(getSupportFragmentManager(), new TopLineFragment(), R.id.top_line_container);
    }
}
