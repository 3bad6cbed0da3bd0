/*
 * Shows the given price bands as tickable labels and reports the ticked bands to a SelectCallBack.
 * The last band of the array counts as all prices.
 */
package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.priceview;

import android.app.Activity;

import com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.ChoicePop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The price band popup. The last band stands for all prices: ticking it hands on no band.
 */
public class PricePop extends ChoicePop {

    public interface SelectCallBack {
        void select(List<String> prices);
    }

    private final String mAll;
    private final SelectCallBack mCallBack;

    public PricePop(Activity activity, String[] prices, SelectCallBack callBack) {
        super(activity, Arrays.asList(prices));
        // prices must not be empty, or this index is -1 and throws.
        mAll = prices[prices.length - 1];
        mCallBack = callBack;
    }

    public void reShow(List<String> prices) {
        check(prices);
    }

    @Override
    protected void confirm(List<String> checked) {
        // If the all-prices band is ticked, the other ticks are dropped. For example, ticking a
        // middle band and the last band reports an empty list.
        mCallBack.select(checked.contains(mAll) ? new ArrayList<String>() : checked);
    }
}
