/*
 * Generic callback that receives one result of type T.
 */
package com.norrevo.carsourcecompile.main.address_list.abs;

public interface AdsListener<T> {

    public void listener(T result);
}
