package com.norrevo.carsourcecompile.main.home.repair_inquire.model;

/**
 * A brand whose repair records can be queried by VIN.
 */
public class SupportBrand {

    private String brand_name;
    private String brand_icon;

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_icon() {
        return brand_icon;
    }
}
