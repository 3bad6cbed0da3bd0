package com.norrevo.support.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the rows kept in the support database (SupportDBImp). A row class's table is named after
 * the class (its simple name) and made on the first save; its columns are the row class's fields
 * (and those of its superclasses below this one), kept as text, plus the key column _id that
 * this base keeps for each stored row.
 */
public abstract class SupportLiteTable implements SupportDBTable {

    static final String KEY = "_id";

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<Class<?>, List<Field>>();

    private long mRowId = -1;

    /**
     * The names of the tables in the support database.
     */
    public static Set<String> supportQueryAllTableName() {
        return SupportDBImp.current().tables();
    }

    /**
     * The rows of the class's table whose columns hold the values (column i = values[i]); no
     * columns gives every row. No table yet gives no rows.
     */
    public static <T> List<T> supportEngineQuery(Class<T> clz, String[] columns, String[] values) {
        List<T> rows = new ArrayList<T>();
        SupportDBImp db = SupportDBImp.current();
        if (!db.tables().contains(clz.getSimpleName())) {
            return rows;
        }
        StringBuilder where = new StringBuilder();
        for (int i = 0; columns != null && i < columns.length; i++) {
            where.append(i == 0 ? "" : " AND ").append(columns[i]).append("=?");
        }
        Cursor cursor = db.database().query(clz.getSimpleName(), null,
                where.length() == 0 ? null : where.toString(), where.length() == 0 ? null : values, null, null, KEY);
        try {
            Constructor<T> constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                ((SupportLiteTable) row).mRowId = cursor.getLong(cursor.getColumnIndex(KEY));
                for (Field field : columns(clz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(row, fromText(field.getType(), cursor.getString(index)));
                    }
                }
                rows.add(row);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read rows of " + clz.getSimpleName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static <T> List<T> supportEngineQueryAll(Class<T> clz) {
        return supportEngineQuery(clz, null, null);
    }

    /**
     * Saves the rows in one transaction.
     */
    public static void supportLiteBatchSave(List<? extends SupportLiteTable> rows) {
        SQLiteDatabase db = SupportDBImp.current().database();
        Set<Class<?>> made = new HashSet<Class<?>>();
        db.beginTransaction();
        try {
            for (SupportLiteTable row : rows) {
                if (made.add(row.getClass())) {
                    row.createTable(db);
                }
                row.insert(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The key column; its value is the stored row's id, set by supportSave and the queries.
     */
    @Override
    public String supportPrimaryKey() {
        return KEY;
    }

    @Override
    public SupportDBTable supportSave() {
        SQLiteDatabase db = SupportDBImp.current().database();
        createTable(db);
        insert(db);
        return this;
    }

    /**
     * Writes the fields to the stored row of this object.
     */
    @Override
    public void supportUpdate() {
        SupportDBImp.current().database().update(getClass().getSimpleName(), values(),
                KEY + "=?", new String[]{String.valueOf(mRowId)});
    }

    @Override
    public SupportDBTable supportRemove() {
        SupportDBImp.current().database().delete(getClass().getSimpleName(), KEY + "=?", new String[]{String.valueOf(mRowId)});
        mRowId = -1;
        return this;
    }

    long rowId() {
        return mRowId;
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(SupportSqlConverterFactory.invokeConverter().createTableSql(this));
    }

    private void insert(SQLiteDatabase db) {
        mRowId = db.insertOrThrow(getClass().getSimpleName(), null, values());
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            values.put(field.getName(), text(this, field));
        }
        return values;
    }

    /**
     * The fields that are the columns of the class's table: those that are neither static nor
     * transient, from the class up to this base.
     */
    static List<Field> columns(Class<?> clz) {
        List<Field> fields = COLUMNS.get(clz);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = clz; c != SupportLiteTable.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            COLUMNS.put(clz, fields);
        }
        return fields;
    }

    /**
     * The field's value as text, or null.
     */
    static String text(Object row, Field field) {
        try {
            Object value = field.get(row);
            return value == null ? null : String.valueOf(value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text back to the field's type: String, a number or a boolean.
     */
    private static Object fromText(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        }
        return text;
    }
}
