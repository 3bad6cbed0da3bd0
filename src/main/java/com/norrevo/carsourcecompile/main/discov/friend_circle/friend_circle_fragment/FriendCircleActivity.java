package com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 朋友圈: the friend circle, opened from the discover tab (plainest form: its title).
 */
public class FriendCircleActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("朋友圈");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
