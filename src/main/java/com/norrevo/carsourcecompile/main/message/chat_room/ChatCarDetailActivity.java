package com.norrevo.carsourcecompile.main.message.chat_room;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * The detail of a car shared in a chat, opened with its "car_id" (it shows only its title).
 */
public class ChatCarDetailActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("车源详情");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
