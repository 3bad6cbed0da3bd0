/*
 * Holds one province's id, name, first letter and its cities; AreaPopView lists provinces by name,
 * and on a tap loads their cityList into its city column or, when that list is empty, selects the
 * province itself.
 */
package com.norrevo.carsourcecompile.main.home.car_res.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the region database with its cities.
 */
public class ProvinceEntity {

    private String province_id;
    private String province_name;
    private String first_letter;
    /**
     * Starts as an empty list, so a province that never gets setCityList counts as a province
     * without cities in AreaPopView.
     */
    private List<CityEntity> cityList = new ArrayList<CityEntity>();

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
    }
}
