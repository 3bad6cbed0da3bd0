package com.norrevo.carsourcecompile.main.address_list.abs;

import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;

/**
 * 好友相关的---List<>与调用方进行交互的处理事件接口
 */

public interface AdsFriendEventCallBack
{
    /**
     * Called when the user confirms. itor walks the selected contacts, and its count() gives how
     * many there are.
     */
    public void clickComplete(AdsSourceIterator itor, BaseActivity activity);

    /**
     * selectitem
     * 列表类型，TYPE_MYFRIEND或TYPE_MYFRIENDFRIEND
     * 是否选中
     * 选中的用户
     */
    public void selectItem(int type, boolean selected, ContactEntity model);

    /**
     * type is the newly chosen tab (TYPE_MYFRIEND or TYPE_MYFRIENDFRIEND), and itor walks its
     * contacts.
     */
    public void tabChange(int type, RelativeLayout relativeLayout, AdsSourceIterator itor);

    public static final int TYPE_MYFRIEND = 1032;
    public static final int TYPE_MYFRIENDFRIEND = 1064;

}
