package com.norrevo.carsourcecompile.main.message.infoloader;

/**
 * Fills a view with what is known of an id (a user or a group).
 */
public interface InfoLoader<T> {

    void load(T view, String id);
}
