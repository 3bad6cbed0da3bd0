/*
 * Key-value storage contract with generic set and get, delete, and a check for whether a key is
 * present.
 */
package com.norrevo.support.save.memory;

/**
 * 基础接口封装
 */

public interface SupportSave {
    <T> void supportSet(String key,T value);
    <T> T supportGet(String key);
    void supportDelete(String key);
    boolean supportQuery(String key);
}
