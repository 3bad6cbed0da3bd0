package com.norrevo.carsourcecompile.main.home.personal_car_res.model;

import java.util.List;

/**
 * A car of a car list as the server sends it. trhd is the car's place in the list order and
 * ex_ids its id among the cars of the same trhd: the next page starts after both.
 */
public class PersonCarNetModel {

    private String car_id;
    private String trhd;
    private String ex_ids;
    private String is_read;
    private String price_down_flag;
    private List<Integer> tags;
    private String pic_url;
    private String title;
    private String price;
    private String city;
    private String registration_time;
    private String mile;
    private String publish_time;

    public String getCar_id() {
        return car_id;
    }

    public String getTrhd() {
        return trhd;
    }

    public String getEx_ids() {
        return ex_ids;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getPrice_down_flag() {
        return price_down_flag;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCity() {
        return city;
    }

    public String getRegistration_time() {
        return registration_time;
    }

    public String getMile() {
        return mile;
    }

    public String getPublish_time() {
        return publish_time;
    }
}
