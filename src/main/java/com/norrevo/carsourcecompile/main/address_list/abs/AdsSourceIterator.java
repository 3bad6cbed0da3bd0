/*
 * An Iterator over ContactEntity values that adds count(), returning an int.
 */
package com.norrevo.carsourcecompile.main.address_list.abs;

import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;

import java.util.Iterator;

/**
 * 好友选择过滤器
 */

public interface AdsSourceIterator extends Iterator<ContactEntity>
{
    public int count();
}
