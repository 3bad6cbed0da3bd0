/*
 * Builds SQL text from SupportDBTable objects or classes: table creation, insert, update,
 * insert-or-update, queries by primary keys, all rows of a table, a listing of all tables, and
 * deletes of one row or of all rows.
 */
package com.norrevo.support.save.db;

/**
 * 数据库转换
 */

public interface SupportSqlClassConverter {
    String createTableSql(SupportDBTable supportDBTable);

    String insetTableRowSql(SupportDBTable supportDBTable);

    String updateTableRowSql(SupportDBTable supportDBTable);

    String insetOrUpdateTableRowSql(SupportDBTable supportDBTable);

    String queryTableRowSql(Class<? extends SupportDBTable> tableClz, String[] pks, String[] selectionArgs);

    String queryTableRowAllSql(Class<? extends SupportDBTable> tableClz);

    String queryTableAllSql();

    String deleteTableRowSql(SupportDBTable supportDBTable);

    String deleteTableRowAll(Class<? extends SupportDBTable> tableClz);
}
