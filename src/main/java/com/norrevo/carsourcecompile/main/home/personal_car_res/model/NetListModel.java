package com.norrevo.carsourcecompile.main.home.personal_car_res.model;

import java.util.List;

/**
 * One page of the personal car list (/car/v1/personal/list).
 */
public class NetListModel {

    private List<PersonCarNetModel> cars;

    public List<PersonCarNetModel> getCars() {
        return cars;
    }
}
