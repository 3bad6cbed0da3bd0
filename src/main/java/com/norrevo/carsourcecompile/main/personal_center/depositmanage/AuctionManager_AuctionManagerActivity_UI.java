/*
 * The deposit screen: a titled empty View. Its right-hand "充值" text opens
 * DepositrecordRechargeActivity_UI. No data is loaded here.
 */
package com.norrevo.carsourcecompile.main.personal_center.depositmanage;

import android.content.Intent;
import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.personal_center.depositmanage.depositrecharge.DepositrecordRechargeActivity_UI;

/**
 * The auction deposit; the personal centre opens it, and its "充值" opens the deposit recharge.
 */
public class AuctionManager_AuctionManagerActivity_UI extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("保证金管理");
        setRightText("充值");
        setContentView(new View(this));
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(new TitleView.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // Each tap starts a new recharge screen; this screen stays open underneath.
                startActivity(new Intent(AuctionManager_AuctionManagerActivity_UI.this, DepositrecordRechargeActivity_UI.class));
            }

            @Override
            public void onClickRightImageView() {
            }
        });
    }

    @Override
    public void initData() {
    }
}
