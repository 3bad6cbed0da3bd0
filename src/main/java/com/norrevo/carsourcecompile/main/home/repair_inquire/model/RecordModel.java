package com.norrevo.carsourcecompile.main.home.repair_inquire.model;

/**
 * One of the user's VIN report orders (/vin/v1/my_records).
 */
public class RecordModel {

    private String order_id;
    private String vin;
    private String car_name;

    public String getOrder_id() {
        return order_id;
    }

    public String getVin() {
        return vin;
    }

    public String getCar_name() {
        return car_name;
    }
}
