package com.norrevo.carsourcecompile.main.address_list.abs;

import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;

import java.util.List;

/**
 * 批量调用回调
 *
 */
public interface AdsPatchListener
{
    public void complete(List<ContactEntity> models);

    /**
     * Reports one contact as selected or deselected (type ADD_CONTACT or DELETE_CONTACT of
     * AdsFriendActivity), with its position in the selection. complete delivers the whole batch.
     */
    public void selected(ContactEntity model, int type, int position);
}
