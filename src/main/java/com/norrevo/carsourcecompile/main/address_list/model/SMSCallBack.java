package com.norrevo.carsourcecompile.main.address_list.model;

/**
 * Takes the SMS invite text that a contact list has loaded.
 */
public interface SMSCallBack {

    void getSms(String content);
}
