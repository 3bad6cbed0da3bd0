package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model;

/**
 * A picture of a friend's recent moments.
 */
public class MomentPhotos {

    private String img;

    public String getImg() {
        return img;
    }
}
