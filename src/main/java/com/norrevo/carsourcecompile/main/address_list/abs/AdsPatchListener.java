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
     * Reports one contact with its group and child positions. complete delivers the whole batch.
     */
    public void selected(ContactEntity model, int groupPosition, int childPosition);
}
