package com.norrevo.carsourcecompile.main.home.repair_inquire.model;

/**
 * What a report share shows: title, description, picture and link (/vin/v1/share).
 */
public class ShareEntity {

    private String title;
    private String desc;
    private String image;
    private String extenal_url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getExtenal_url() {
        return extenal_url;
    }
}
