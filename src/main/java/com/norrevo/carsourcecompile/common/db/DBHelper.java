package com.norrevo.carsourcecompile.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.zhihuangtongerqi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's region database (tables province and city), copied from R.raw.region into the app's
 * databases folder on first use and then opened read-only for the rest of the process.
 */
public class DBHelper {

    private static final String DB_NAME = "region.db";
    private static SQLiteDatabase mDataBase;

    public static synchronized SQLiteDatabase getDataBase(Context context) {
        if (mDataBase == null) {
            File file = context.getDatabasePath(DB_NAME);
            if (!file.exists()) {
                copy(context, file);
            }
            mDataBase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return mDataBase;
    }

    private static void copy(Context context, File file) {
        File temp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            InputStream in = context.getResources().openRawResource(R.raw.region);
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            if (!temp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot copy the region database", e);
        }
    }
}
