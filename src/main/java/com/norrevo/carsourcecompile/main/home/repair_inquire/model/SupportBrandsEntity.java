package com.norrevo.carsourcecompile.main.home.repair_inquire.model;

import java.util.List;

/**
 * The brands of the VIN repair-record query (/vin/v1/supply_brands).
 */
public class SupportBrandsEntity {

    private List<SupportBrand> brands;

    public List<SupportBrand> getBrands() {
        return brands;
    }
}
