package com.norrevo.carsourcecompile.main.message.chat_room;

/**
 * Reads the mentioned users out of a message's "at" attribute.
 */
public interface IAtUserFilter<T> {

    T filterName(String at);
}
