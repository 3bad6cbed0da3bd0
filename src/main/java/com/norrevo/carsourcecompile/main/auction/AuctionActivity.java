package com.norrevo.carsourcecompile.main.auction;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 竞价: the auctions, opened from the discover tab (it shows only its title).
 */
public class AuctionActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("竞价");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
