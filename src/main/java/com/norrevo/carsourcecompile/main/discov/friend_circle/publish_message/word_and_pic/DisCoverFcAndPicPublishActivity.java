package com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.word_and_pic;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The screen that publishes a post (extras "content", "img", "moment_id", "share_bei", "from") to the friend circle (it shows only its title).
 */
public class DisCoverFcAndPicPublishActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("发布动态");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
