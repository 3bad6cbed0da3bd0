/*
 * Holds the report's values behind getters only. Nothing in the class assigns the fields, so each
 * stays null unless something sets them by reflection, as JSON binding libraries do. Every value
 * except the photo list is a String, counts and dates included, so readers must parse numbers
 * themselves and check for null.
 */
package com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.Model;

import java.util.ArrayList;

/**
 * An inspection report as /detect/v1/get_detect_info gives it: the car, its photos, the rating,
 * the problems found out of the items checked in each of the eight sections, and the inspector.
 */
public class CheckReportEntity {

    /**
     * The photos in their listed order; the list is null, not empty, when it was never set.
     */
    private ArrayList<String> images;
    private String detect_id;
    private String company_name;
    private String title_name;
    private String car_city;
    private String gear_box;
    /**
     * The licence date and the mileage are plain text as well, so sorting or arithmetic needs
     * parsing first; this class checks neither format.
     */
    private String licence_date;
    private String emission_standard;
    private String mileage;
    private String displacement;
    /**
     * The accident, fire and water flags are strings whose values this class neither defines nor
     * checks.
     */
    private String accident_car;
    private String fire_flag;
    private String water_flag;
    private String rate_no;
    /**
     * Each of the eight sections (accident, profile, engine, cockpit, launch, road_test, chassis,
     * component) has a pair: problems found and items checked. Both are strings, so showing 3
     * problems out of 40 items, or comparing them, needs Integer.parseInt on each first.
     */
    private String accident_problem_count;
    private String accident_count;
    private String profile_problem_count;
    private String profile_count;
    private String engine_problem_count;
    private String engine_count;
    private String cockpit_problem_count;
    private String cockpit_count;
    private String launch_problem_count;
    private String launch_count;
    private String road_test_problem_count;
    private String road_test_count;
    private String chassis_problem_count;
    private String chassis_count;
    private String component_problem_count;
    private String component_count;
    private String head_image;
    private String user_name;
    private String detect_level;
    private String comment;

    /**
     * Returns the list itself, so a caller that changes it also changes this entity.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getDetect_id() {
        return detect_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getCar_city() {
        return car_city;
    }

    public String getGear_box() {
        return gear_box;
    }

    public String getLicence_date() {
        return licence_date;
    }

    public String getEmission_standard() {
        return emission_standard;
    }

    public String getMileage() {
        return mileage;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getAccident_car() {
        return accident_car;
    }

    public String getFire_flag() {
        return fire_flag;
    }

    public String getWater_flag() {
        return water_flag;
    }

    public String getRate_no() {
        return rate_no;
    }

    public String getAccident_problem_count() {
        return accident_problem_count;
    }

    public String getAccident_count() {
        return accident_count;
    }

    public String getProfile_problem_count() {
        return profile_problem_count;
    }

    public String getProfile_count() {
        return profile_count;
    }

    public String getEngine_problem_count() {
        return engine_problem_count;
    }

    public String getEngine_count() {
        return engine_count;
    }

    public String getCockpit_problem_count() {
        return cockpit_problem_count;
    }

    public String getCockpit_count() {
        return cockpit_count;
    }

    public String getLaunch_problem_count() {
        return launch_problem_count;
    }

    public String getLaunch_count() {
        return launch_count;
    }

    public String getRoad_test_problem_count() {
        return road_test_problem_count;
    }

    public String getRoad_test_count() {
        return road_test_count;
    }

    public String getChassis_problem_count() {
        return chassis_problem_count;
    }

    public String getChassis_count() {
        return chassis_count;
    }

    public String getComponent_problem_count() {
        return component_problem_count;
    }

    public String getComponent_count() {
        return component_count;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDetect_level() {
        return detect_level;
    }

    public String getComment() {
        return comment;
    }
}
