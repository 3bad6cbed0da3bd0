/*
 * Turns SupportDBTable rows and classes into complete SQLite statements as plain strings, with
 * values inlined as quoted literals rather than bound arguments. Each table is named by the row
 * class's simple name, keyed by the column supportPrimaryKey() returns, and gets one TEXT column
 * per field from SupportLiteTable.columns, so create, insert and update all walk the same field
 * list in the same order. Row-level update, delete and insert-or-replace cast the row to
 * SupportLiteTable to read its rowId.
 */
package com.norrevo.support.save.db;

import android.database.DatabaseUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * SQL text for SupportLiteTable rows; values are written as quoted SQL literals.
 */
public class SupportSqlClassConverterImp implements SupportSqlClassConverter {

    @Override
    public String createTableSql(SupportDBTable supportDBTable) {
        // For a class Car keyed by id with fields brand and price, this gives CREATE TABLE IF NOT
        // EXISTS Car (id INTEGER PRIMARY KEY AUTOINCREMENT, brand TEXT, price TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(supportDBTable.getClass()))
                .append(" (").append(supportDBTable.supportPrimaryKey()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : SupportLiteTable.columns(supportDBTable.getClass())) {
            sql.append(", ").append(field.getName()).append(" TEXT");
        }
        return sql.append(")").toString();
    }

    @Override
    public String insetTableRowSql(SupportDBTable supportDBTable) {
        return insert("INSERT INTO ", supportDBTable, false);
    }

    @Override
    public String updateTableRowSql(SupportDBTable supportDBTable) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(name(supportDBTable.getClass())).append(" SET ");
        List<Field> fields = SupportLiteTable.columns(supportDBTable.getClass());
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(" = ")
                    .append(literal(SupportLiteTable.text(supportDBTable, fields.get(i))));
        }
        return sql.append(whereKey(supportDBTable)).toString();
    }

    @Override
    public String insetOrUpdateTableRowSql(SupportDBTable supportDBTable) {
        // A rowId of 0 or more puts the key in the column list, so REPLACE overwrites that row; a
        // negative rowId leaves the key out and SQLite assigns one.
        return insert("INSERT OR REPLACE INTO ", supportDBTable, ((SupportLiteTable) supportDBTable).rowId() >= 0);
    }

    @Override
    public String queryTableRowSql(Class<? extends SupportDBTable> tableClz, String[] pks, String[] selectionArgs) {
        StringBuilder sql = new StringBuilder(queryTableRowAllSql(tableClz));
        for (int i = 0; i < pks.length; i++) {
            // Key names and args are paired by index, so selectionArgs needs at least pks.length
            // entries; an empty pks gives the unfiltered SELECT.
            sql.append(i == 0 ? " WHERE " : " AND ").append(pks[i]).append(" = ").append(literal(selectionArgs[i]));
        }
        return sql.toString();
    }

    @Override
    public String queryTableRowAllSql(Class<? extends SupportDBTable> tableClz) {
        return "SELECT * FROM " + name(tableClz);
    }

    @Override
    public String queryTableAllSql() {
        return "SELECT name FROM sqlite_master WHERE type = 'table'";
    }

    @Override
    public String deleteTableRowSql(SupportDBTable supportDBTable) {
        return "DELETE FROM " + name(supportDBTable.getClass()) + whereKey(supportDBTable);
    }

    @Override
    public String deleteTableRowAll(Class<? extends SupportDBTable> tableClz) {
        return "DELETE FROM " + name(tableClz);
    }

    private static String insert(String verb, SupportDBTable row, boolean withKey) {
        StringBuilder columns = new StringBuilder(withKey ? row.supportPrimaryKey() : "");
        StringBuilder values = new StringBuilder(withKey ? String.valueOf(((SupportLiteTable) row).rowId()) : "");
        for (Field field : SupportLiteTable.columns(row.getClass())) {
            columns.append(columns.length() == 0 ? "" : ", ").append(field.getName());
            values.append(values.length() == 0 ? "" : ", ").append(literal(SupportLiteTable.text(row, field)));
        }
        return verb + name(row.getClass()) + " (" + columns + ") VALUES (" + values + ")";
    }

    private static String whereKey(SupportDBTable row) {
        return " WHERE " + row.supportPrimaryKey() + " = " + ((SupportLiteTable) row).rowId();
    }

    private static String literal(String value) {
        // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so O'Neil
        // becomes 'O''Neil'; null becomes the bare NULL keyword.
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    private static String name(Class<?> clz) {
        return clz.getSimpleName();
    }
}
