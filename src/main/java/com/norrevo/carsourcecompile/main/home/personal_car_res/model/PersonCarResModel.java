/*
 * Holds the display texts of one car list row together with the server object it came from, so the
 * list can draw the row and a tap can reach the original data.
 */
package com.norrevo.carsourcecompile.main.home.personal_car_res.model;

/**
 * A row of a car list, in the texts it shows, bound to the car it was made from.
 */
public class PersonCarResModel {

    private String picUrl;
    private String mile;
    private String registrationTime;
    private String carAddress;
    private String carDec;
    private String publishTime;
    private String carPrice;
    /**
     * Kept as Object so every list kind can share this class; subclasses override getBindModel to
     * return their own type.
     */
    private Object bindModel;

    /**
     * The argument order differs from the field order: TransformEntityUtil passes the car, picture
     * url, title as carDec, city as carAddress, registration time, mileage with its unit, relative
     * publish time and price.
     */
    public PersonCarResModel(Object bindModel, String picUrl, String carDec, String carAddress, String registrationTime,
                             String mile, String publishTime, String carPrice) {
        this.bindModel = bindModel;
        this.picUrl = picUrl;
        this.carDec = carDec;
        this.carAddress = carAddress;
        this.registrationTime = registrationTime;
        this.mile = mile;
        this.publishTime = publishTime;
        this.carPrice = carPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getMile() {
        return mile;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public String getCarAddress() {
        return carAddress;
    }

    public String getCarDec() {
        return carDec;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public Object getBindModel() {
        return bindModel;
    }
}
