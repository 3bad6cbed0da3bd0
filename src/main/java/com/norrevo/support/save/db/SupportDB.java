/*
 * Contract for opening and closing a database, running raw SQL text, querying into a Cursor and
 * listing table names.
 */
package com.norrevo.support.save.db;

import android.database.Cursor;

import java.util.Set;

/**
 * 数据库增删改查
 */

public interface SupportDB {
    void open();
    void close();

    void execute(String sql);
    Cursor query(String sql);

    Set<String> tables();
}
