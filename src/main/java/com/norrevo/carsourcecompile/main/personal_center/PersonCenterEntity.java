package com.norrevo.carsourcecompile.main.personal_center;

/**
 * The signed-in user as /user/v1/detail gives it; integral is the points total as text.
 */
public class PersonCenterEntity {

    private String user_id;
    private String user_name;
    private String integral;
    private String head_image;
    private String city;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getIntegral() {
        return integral;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getCity() {
        return city;
    }
}
