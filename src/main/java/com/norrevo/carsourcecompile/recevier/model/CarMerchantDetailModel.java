package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 2: a dealer's car (car_id).
 */
public class CarMerchantDetailModel extends PushModel {

    public String car_id;
}
