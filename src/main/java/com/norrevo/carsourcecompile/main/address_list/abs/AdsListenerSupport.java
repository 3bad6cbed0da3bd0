/*
 * Generic supplier: listener() takes no arguments and returns a T.
 */
package com.norrevo.carsourcecompile.main.address_list.abs;

public interface AdsListenerSupport<T> {

    public T listener();
}
