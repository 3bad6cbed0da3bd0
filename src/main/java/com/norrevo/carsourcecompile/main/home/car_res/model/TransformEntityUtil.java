/*
 * Maps server car lists to display rows: each car's picture, title and city pass through
 * unchanged, while mileage gets a unit suffix and the publish time becomes relative text. A null
 * list gives an empty list of rows. Both list kinds share one path because friend cars extend the
 * personal car model.
 */
package com.norrevo.carsourcecompile.main.home.car_res.model;

import android.text.TextUtils;

import com.norrevo.carsourcecompile.main.home.friend_car_res.model.FriendCarResModel;
import com.norrevo.carsourcecompile.main.home.friend_car_res.model.FriendCarResNetModel;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarNetModel;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarResModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns the cars the server sends into the rows the car lists show.
 */
public class TransformEntityUtil {

    public static List<FriendCarResModel> transformFriendEntity(List<FriendCarResNetModel> cars) {
        List<FriendCarResModel> rows = new ArrayList<FriendCarResModel>();
        if (cars != null) {
            for (FriendCarResNetModel car : cars) {
                // Each row keeps the server car as its bind model so a tap can reach fields such
                // as car_id.
                rows.add(new FriendCarResModel(car, car.getPic_url(), car.getTitle(), car.getCity(),
                        car.getRegistration_time(), mile(car), getTimeString(car.getPublish_time()), car.getPrice()));
            }
        }
        return rows;
    }

    public static List<PersonCarResModel> transformPersonEntity(List<PersonCarNetModel> cars) {
        List<PersonCarResModel> rows = new ArrayList<PersonCarResModel>();
        if (cars != null) {
            for (PersonCarNetModel car : cars) {
                rows.add(new PersonCarResModel(car, car.getPic_url(), car.getTitle(), car.getCity(),
                        car.getRegistration_time(), mile(car), getTimeString(car.getPublish_time()), car.getPrice()));
            }
        }
        return rows;
    }

    /**
     * Appends the unit to the raw mileage text, e.g. "3.5" becomes "3.5万公里"; a null mileage gives
     * "null万公里".
     */
    private static String mile(PersonCarNetModel car) {
        return car.getMile() + "万公里";
    }

    /**
     * A time in seconds since 1970 as the lists show it: "刚刚", "5分钟前", "3小时前", then the
     * date, "MM-dd" in this year and "yyyy-MM-dd" before. Text that is no number comes back as it is.
     */
    public static String getTimeString(String seconds) {
        long time;
        try {
            // Seconds become milliseconds. Null or non-numeric text throws here, and an empty or
            // null input then gives "".
            time = Long.parseLong(seconds) * 1000;
        } catch (NumberFormatException e) {
            return TextUtils.isEmpty(seconds) ? "" : seconds;
        }
        // A time in the future gives a negative gap and so falls under "刚刚".
        long ago = System.currentTimeMillis() - time;
        if (ago < 60 * 1000L) {
            return "刚刚";
        }
        if (ago < 60 * 60 * 1000L) {
            // Integer division rounds down, e.g. 150 seconds ago is 150000 ms / 60000 = "2分钟前".
            return ago / (60 * 1000L) + "分钟前";
        }
        if (ago < 24 * 60 * 60 * 1000L) {
            // E.g. 5400 seconds ago is 5400000 / 3600000 = "1小时前"; from 24 hours on the date is
            // shown.
            return ago / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Compares calendar years only, so a time from late last year shows its year even if it is
        // just days old.
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
