/*
 * Keeps a read-write SQLite car catalogue of brands, series and models that ships as a raw
 * resource. getCarBrandDataBase copies that resource into the app's files directory when the file
 * is missing or the version stored in the app's shared preferences differs from BRAND_DB_VERSION.
 * It then opens one handle that all later calls share. The add methods insert rows one by one, and
 * the get methods read a whole table or filter by brand id or series id, building one entity per
 * cursor row. Every public method is static synchronized on the class, so a copy cannot run while
 * a query or insert is in progress.
 */
package com.norrevo.carsourcecompile.common.db.carbrand;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.common.db.carbrand.model.NetModelEntity;
import com.norrevo.carsourcecompile.common.db.carbrand.model.SeriesEntity;
import com.norrevo.carsourcecompile.common.view.brandview.SeriesCompare;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车辆品牌辅助类
 *
 */
public class CarBrandDataBaseHelper {
    /**
     * Compared as text with the stored preference: if the stored value is 1.5 and this is 1.6, the
     * next getCarBrandDataBase call copies the resource again and stores 1.6.
     */
    private static final String BRAND_DB_VERSION = "1.6";
    /**
     * The app's private files directory, taken from the context on each call; copyDataBase and
     * openDatabase both build on it.
     */
    private static String DB_PATH = "/data/data/com.example.zhihuangtongerqi/files/";
    private static String DB_NAME = "car_brand.db";
    /**
     * Opened by the first getCarBrandDataBase call and returned by every later one; nothing here
     * closes or reopens it.
     */
    private static SQLiteDatabase mDataBase;

    /**
     * Synchronized: it is called from the synchronized methods and from the start-up thread in
     * AppCycleManager, and must not open the file while another call copies it. Every call re-reads
     * the stored version and may copy the file.
     */
    public static synchronized SQLiteDatabase getCarBrandDataBase(Context context) {
        DB_PATH = context.getFilesDir().getPath() + "/";
        boolean isExists = checkDataBase();

        SharedPreferences sp = CarSourceApplication.getApplication().getShare();
        SharedPreferences.Editor editor = sp.edit();
        // On a fresh install the preference is empty, so the constant is written first, but the
        // check below still uses the empty local value. Empty differs from 1.6, so the file is
        // copied. Later, a missing file alone also triggers a copy even when the versions match.
        String brand_dbVersion = sp.getString("brand_dbVersion", "");
        if (TextUtils.isEmpty(brand_dbVersion)) {
            editor.putString("brand_dbVersion", BRAND_DB_VERSION);
            editor.commit();
        }

        // 版本已更新,更新数据库
        if (!isExists || !TextUtils.equals(brand_dbVersion, BRAND_DB_VERSION)) {
            boolean copied = copyDataBase(context);
            Log.e("sj", "brand_dbVersion 拷贝");
            // A failed copy stores no version, so the next call copies again.
            editor.putString("brand_dbVersion", copied ? BRAND_DB_VERSION : "");
            editor.commit();
        }
        if (mDataBase == null) {
            mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return mDataBase;
    }

    /**
     * Looks only at whether the file exists under DB_PATH, which the caller must set first; a file
     * that is present but damaged still counts as existing.
     */
    private static boolean checkDataBase() {
        boolean checkDB = false;
        try {
            File dbfile = new File(DB_PATH + DB_NAME);
            checkDB = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkDB;
    }

    /**
     * 拷贝数据库到手机
     */
    private static boolean copyDataBase(Context context) {
        Context myContext = context;
        try {
            // Overwrites any existing file, reading in 1024-byte chunks until read returns 0 or
            // less. Errors are printed and give false, so the caller records no new version.
            InputStream myInput = myContext.getResources().openRawResource(R.raw.car_brand);
            // Creates the target folder when absent; the stream opened next replaces any existing
            // file from the start rather than appending to it.
            File file = new File(DB_PATH);
            if (!file.exists()) {
                file.mkdir();
            }
            String outFileName = DB_PATH + DB_NAME;
            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 品牌表
     * 如果数据库存在的数据，请不要执行本方法，确定是否存在，可以用getBrandList()返回值是否大于0
     *
     * @param brandEntitys
     */
    public static synchronized void addBrandList(List<BrandEntity> brandEntitys, Context context) {
        // Inserts one row per entity in list order, each as a separate insert with no surrounding
        // transaction, and calls getCarBrandDataBase for every row. That nested call takes the
        // class lock this thread already holds, so it does not block, but it re-reads the
        // preference each time. An empty list inserts nothing.
        for (int i = 0; i < brandEntitys.size(); i++) {
            BrandEntity b = brandEntitys.get(i);
            ContentValues cv = new ContentValues();
            cv.put("brand", b.getBrand());
            cv.put("brand_id", b.getBrand_id());
            cv.put("first_letter", b.getFirst_letter());
            cv.put("brand_icon", b.getBrand_icon());
            SQLiteDatabase carDataBase = getCarBrandDataBase(context);
            // Any non-null handle is an SQLiteDatabase, so the NBSSQLiteInstrumentation call is
            // the branch taken for it.
            if(!(carDataBase instanceof SQLiteDatabase)){
                carDataBase.insert("brandentity", null, cv);
            }else{
                NBSSQLiteInstrumentation.insert( carDataBase, "brandentity", null, cv);
            }
        }
    }

    /**
     * 获取品牌列表
     *
     * @return
     */
    public synchronized static List<BrandEntity> getBrandList(Context context) {
        // Reads every row of brandentity with no filter or ordering, so rows come back in the
        // order SQLite yields them; an empty table gives an empty list.
        SQLiteDatabase dataBase = getCarBrandDataBase(context);
        String[] columns = {
                "brand",
                "brand_id",
                "first_letter",
                "brand_icon"
        };
        Cursor cursor;
        if(!(dataBase instanceof SQLiteDatabase)){
            cursor = dataBase.query("brandentity", columns, null, null, null, null, null);
        }else{
            cursor = NBSSQLiteInstrumentation.query(dataBase, "brandentity", columns, null, null, null, null, null);
        }





        List<BrandEntity> brandEntitys = new ArrayList<BrandEntity>();
        while (cursor.moveToNext()) {
            BrandEntity brandEntity = new BrandEntity();
            brandEntity.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
            brandEntity.setBrand_id(cursor.getString(cursor.getColumnIndex("brand_id")));
            brandEntity.setFirst_letter(cursor.getString(cursor
                    .getColumnIndex("first_letter")));
            // For brand id 183 the stored icon column is ignored and a fixed image address is used
            // instead; every other brand keeps its stored icon.
            if (brandEntity.getBrand_id().equals("183")) {
                brandEntity.setBrand_icon("http://7xjfej.com2.z0.glb.qiniucdn.com/changanqiche.png");
            } else {
                brandEntity.setBrand_icon(cursor.getString(cursor
                        .getColumnIndex("brand_icon")));
            }

            brandEntitys.add(brandEntity);
        }

        cursor.close();
        return brandEntitys;
    }

    /************************************* 系列 *****************************************/
    public synchronized static void addSeriesEntity(List<SeriesEntity> seriesEntitys, Context context) {
        // Same insert pattern as addBrandList, writing brand and series fields into seriesentity
        // with one row and one getCarBrandDataBase call per entity.
        for (int i = 0; i < seriesEntitys.size(); i++) {
            SeriesEntity b = seriesEntitys.get(i);
            ContentValues cv = new ContentValues();
            cv.put("brand", b.getBrand());
            cv.put("brand_id", b.getBrand_id());
            cv.put("series", b.getSeries());
            cv.put("series_id", b.getSeries_id());
            SQLiteDatabase carDataBase = getCarBrandDataBase(context);
            if(!(carDataBase instanceof SQLiteDatabase)){
                carDataBase.insert("seriesentity", null, cv);
            }else{
                NBSSQLiteInstrumentation.insert( carDataBase, "seriesentity", null, cv);
            }

        }
    }



    /**
     * 获取车系列表
     *
     * @return
     */
    public synchronized static List<SeriesEntity> getSeriesEntity(Context context, String brand_id) {
        SQLiteDatabase dataBase = getCarBrandDataBase(context);
        String[] columns = {
                "series",
                "series_id",
                "brand",
                "brand_id"

        };
        // The brand id is bound as a parameter rather than joined into the SQL, so its text is
        // matched literally; an id with no rows gives an empty list.
        String selection = "brand_id=?";
        String[] selectionArgs = {brand_id};
        Cursor cursor;
        if(!(dataBase instanceof SQLiteDatabase)){
            cursor = dataBase.query("seriesentity", columns, selection, selectionArgs, null, null, null, null);
        }else{
            cursor = NBSSQLiteInstrumentation.query(dataBase, "seriesentity", columns, selection, selectionArgs, null, null, null, null);
        }


        List<SeriesEntity> seriesEntitys = new ArrayList<SeriesEntity>();
        while (cursor.moveToNext()) {
            SeriesEntity seriesEntity = new SeriesEntity();
            seriesEntity.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
            seriesEntity.setBrand_id(cursor.getString(cursor.getColumnIndex("brand_id")));
            seriesEntity.setSeries(cursor.getString(cursor
                    .getColumnIndex("series")));
            seriesEntity.setSeries_id(cursor.getString(cursor.getColumnIndex("series_id")));

            seriesEntitys.add(seriesEntity);
        }

        cursor.close();
        // Sorted in memory after the cursor closes, using the order SeriesCompare defines.
        Collections.sort(seriesEntitys, new SeriesCompare());
        return seriesEntitys;
    }

    /**************************** 车型 **************************/

    public synchronized static void addNetModelEntity(List<NetModelEntity> modelEntitys,
                                                      Context context) {
        // Writes model id, name and series id into netmodelentity, following the same
        // one-row-per-entity pattern.
        for (int i = 0; i < modelEntitys.size(); i++) {
            NetModelEntity b = modelEntitys.get(i);
            ContentValues cv = new ContentValues();
            cv.put("model_id", b.getModel_id());
            cv.put("model_name", b.getModel_name());
            cv.put("series_id", b.getSeries_id());
            SQLiteDatabase carDataBase = getCarBrandDataBase(context);
            if(!(carDataBase instanceof SQLiteDatabase)){
                carDataBase.insert("netmodelentity", null, cv);
            }else{
                NBSSQLiteInstrumentation.insert( carDataBase, "netmodelentity", null, cv);
            }

        }
    }



    /**
     * 获取车型ID
     */
    public synchronized static List<NetModelEntity> getNetModelEntity(Context context,
                                                                      String series_id) {
        // Returns every model row whose series_id equals the given text, in the order SQLite
        // yields them, since no ordering is requested or applied afterwards.
        SQLiteDatabase dataBase = getCarBrandDataBase(context);
        String[] columns = {
                "model_id",
                "model_name",
                "series_id"

        };
        String[] selectionArgs = {series_id};
        String selection = "series_id=?";
        Cursor cursor;
        if(!(dataBase instanceof SQLiteDatabase)){
            cursor = dataBase.query("netmodelentity", columns, selection, selectionArgs, null, null, null, null);
        }else{
            cursor = NBSSQLiteInstrumentation.query(dataBase, "netmodelentity", columns, selection, selectionArgs, null, null, null, null);
        }

        List<NetModelEntity> modelEntitys = new ArrayList<NetModelEntity>();
        while (cursor.moveToNext()) {
            NetModelEntity modelEntity = new NetModelEntity();
            modelEntity.setModel_id(cursor
                    .getString(cursor.getColumnIndex("model_id")));
            modelEntity.setModel_name(cursor.getString(cursor
                    .getColumnIndex("model_name")));
            modelEntity.setSeries_id(cursor.getString(cursor
                    .getColumnIndex("series_id")));

            modelEntitys.add(modelEntity);
        }

        cursor.close();
        return modelEntitys;

    }

}
