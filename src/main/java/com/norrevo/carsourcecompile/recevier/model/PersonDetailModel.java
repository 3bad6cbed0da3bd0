package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 20: a user's profile (user_id, mobile).
 */
public class PersonDetailModel extends PushModel {

    public String user_id;

    public String mobile;
}
