/*
 * Lists the city names of every province in the region database as tickable labels and passes the
 * ticked names straight on to an AreaCallback. The database is read once, in the constructor,
 * before the popup is built. setHotCityList re-ticks the earlier picks by name.
 */
package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.areaview;

import android.app.Activity;

import com.norrevo.carsourcecompile.common.db.DBOperation;
import com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.ChoicePop;
import com.norrevo.carsourcecompile.main.home.car_res.model.CityEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The area popup: the cities of the region database, province by province.
 */
public class NewAreaPopWindow extends ChoicePop {

    public interface AreaCallback {
        void select(List<String> citys);
    }

    private final AreaCallback mCallBack;

    public NewAreaPopWindow(Activity activity, AreaCallback callBack) {
        // cities is a static helper because it has to run before super builds the popup.
        super(activity, cities(activity));
        mCallBack = callBack;
    }

    private static List<String> cities(Activity activity) {
        List<String> cities = new ArrayList<String>();
        // Flattening group, then province, then city keeps the database order in the labels. A
        // city name found under two provinces becomes two labels, and ticking that name by name
        // ticks both of them.
        for (List<ProvinceEntity> group : DBOperation.getProvinceList(activity, false)) {
            for (ProvinceEntity province : group) {
                for (CityEntity city : province.getCityList()) {
                    cities.add(city.getCity_name());
                }
            }
        }
        return cities;
    }

    /** Ticks the cities picked before. */
    public void setHotCityList(List<String> citys) {
        check(citys);
    }

    @Override
    protected void confirm(List<String> checked) {
        mCallBack.select(checked);
    }
}
