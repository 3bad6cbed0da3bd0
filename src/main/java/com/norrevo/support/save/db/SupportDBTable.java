/*
 * Contract for a row object that exposes its primary key and can save, remove or update itself.
 */
package com.norrevo.support.save.db;

/**
 * 数据库表操作
 */

public interface SupportDBTable {
    String supportPrimaryKey();
    void supportUpdate();

    SupportDBTable supportSave();

    SupportDBTable supportRemove();
}
