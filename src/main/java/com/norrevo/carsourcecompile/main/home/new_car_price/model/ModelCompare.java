package com.norrevo.carsourcecompile.main.home.new_car_price.model;

import com.norrevo.carsourcecompile.common.db.carbrand.model.NetModelEntity;

import java.util.Comparator;

/**
 * Orders a series' models newest model year first ("2018款 ..." before "2017款 ...").
 */
public class ModelCompare implements Comparator<NetModelEntity> {

    @Override
    public int compare(NetModelEntity lhs, NetModelEntity rhs) {
        return rhs.getModel_name().compareTo(lhs.getModel_name());
    }
}
