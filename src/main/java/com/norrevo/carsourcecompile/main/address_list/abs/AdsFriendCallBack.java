/*
 * Declares the single callback that hands the chosen contacts, and the BaseActivity where the
 * choice was made, back to the caller.
 */
package com.norrevo.carsourcecompile.main.address_list.abs;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;

import java.util.List;

/**
 * 好友相关的---List<>与调用方进行交互的统一接口
 * <p/>
 * 好友选中所有结束的回调
 */

public interface AdsFriendCallBack
{
    public void selectFriend(List<ContactEntity> userMobs, BaseActivity activity);
}
