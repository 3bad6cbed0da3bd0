package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * Adding buyers to an auction hall (extra "hall_id") from a chat group.
 */
public class AddMembersFromChatGroupActivty_UI extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("从群组添加");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
