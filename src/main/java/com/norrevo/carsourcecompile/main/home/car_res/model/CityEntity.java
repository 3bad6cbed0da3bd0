/*
 * Holds one city's id, name and province id as strings; AreaPopView lists city_name in its city
 * column and hands city_id and city_name to its listener when a city is tapped.
 */
package com.norrevo.carsourcecompile.main.home.car_res.model;

/**
 * A city of the region database.
 */
public class CityEntity {

    private String city_id;
    private String city_name;
    private String province_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }
}
