package com.norrevo.carsourcecompile.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrevo.carsourcecompile.main.home.car_res.model.CityEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.ProvinceEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the region database: the provinces grouped by first letter, each with its cities.
 * With allCountry, a first group "全国" holds one province "全国" (id "0") without cities.
 */
public class DBOperation {

    private static final String ALL_COUNTRY = "全国";

    /**
     * The first letters of the provinces, in order; index i names group i of getProvinceList.
     */
    public static List<String> getFirstList(Context context, boolean allCountry) {
        return new ArrayList<String>(groups(context, allCountry).keySet());
    }

    public static List<List<ProvinceEntity>> getProvinceList(Context context, boolean allCountry) {
        return new ArrayList<List<ProvinceEntity>>(groups(context, allCountry).values());
    }

    private static Map<String, List<ProvinceEntity>> groups(Context context, boolean allCountry) {
        Map<String, List<ProvinceEntity>> groups = new LinkedHashMap<String, List<ProvinceEntity>>();
        if (allCountry) {
            ProvinceEntity all = new ProvinceEntity();
            all.setProvince_id("0");
            all.setProvince_name(ALL_COUNTRY);
            all.setFirst_letter(ALL_COUNTRY);
            groups.put(ALL_COUNTRY, new ArrayList<ProvinceEntity>());
            groups.get(ALL_COUNTRY).add(all);
        }
        SQLiteDatabase db = DBHelper.getDataBase(context);
        Map<String, ProvinceEntity> byId = new LinkedHashMap<String, ProvinceEntity>();
        Cursor cursor = db.rawQuery("SELECT province_id, province_name, first_letter FROM province"
                + " ORDER BY first_letter, province_id", null);
        while (cursor.moveToNext()) {
            ProvinceEntity province = new ProvinceEntity();
            province.setProvince_id(cursor.getString(0));
            province.setProvince_name(cursor.getString(1));
            province.setFirst_letter(cursor.getString(2));
            if (!groups.containsKey(province.getFirst_letter())) {
                groups.put(province.getFirst_letter(), new ArrayList<ProvinceEntity>());
            }
            groups.get(province.getFirst_letter()).add(province);
            byId.put(province.getProvince_id(), province);
        }
        cursor.close();
        cursor = db.rawQuery("SELECT city_id, city_name, province_id FROM city ORDER BY city_id", null);
        while (cursor.moveToNext()) {
            CityEntity city = new CityEntity();
            city.setCity_id(cursor.getString(0));
            city.setCity_name(cursor.getString(1));
            city.setProvince_id(cursor.getString(2));
            ProvinceEntity province = byId.get(city.getProvince_id());
            if (province != null) {
                province.getCityList().add(city);
            }
        }
        cursor.close();
        return groups;
    }
}
