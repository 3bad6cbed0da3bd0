package com.norrevo.support.save.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's support database: one SQLite file on the device that the SupportLiteTable rows live
 * in. One instance per application; open() before the tables are used.
 */
public class SupportDBImp implements SupportDB {

    private static final String DB_NAME = "support.db";

    private static SupportDBImp sInstance;

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    private SupportDBImp(Context context) {
        mContext = context;
    }

    public static synchronized SupportDBImp instance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SupportDBImp(app);
        }
        return sInstance;
    }

    /**
     * The instance the tables use: the one instance(Context) last gave.
     */
    static synchronized SupportDBImp current() {
        if (sInstance == null) {
            throw new IllegalStateException("SupportDBImp.instance(context).open() not called");
        }
        return sInstance;
    }

    @Override
    public synchronized void open() {
        if (mDataBase == null || !mDataBase.isOpen()) {
            mDataBase = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
    }

    @Override
    public void execute(String sql) {
        database().execSQL(sql);
    }

    @Override
    public Cursor query(String sql) {
        return database().rawQuery(sql, null);
    }

    @Override
    public Set<String> tables() {
        Set<String> names = new HashSet<String>();
        Cursor cursor = query(SupportSqlConverterFactory.invokeConverter().queryTableAllSql());
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /**
     * The open database; opened here if open() wasn't called yet.
     */
    synchronized SQLiteDatabase database() {
        open();
        return mDataBase;
    }
}
