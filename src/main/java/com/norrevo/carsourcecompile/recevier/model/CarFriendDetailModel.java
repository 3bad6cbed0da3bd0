package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 1: a friend's car (car_id).
 */
public class CarFriendDetailModel extends PushModel {

    public String car_id;
}
