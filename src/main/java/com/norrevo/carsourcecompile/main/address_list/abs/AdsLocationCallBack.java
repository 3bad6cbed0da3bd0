/*
 * Declares the address-choice callback; type identifies the choice, with LOCATION_SELECTGROUP as
 * the code declared here.
 */
package com.norrevo.carsourcecompile.main.address_list.abs;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 地址选择与外界的交互接口
 */

public interface AdsLocationCallBack
{
    /**
     * 点击列表时候的回调
     */
    public void selectLocation(int type, BaseActivity activity);

    public static final int LOCATION_SELECTGROUP = 0x01;
}
