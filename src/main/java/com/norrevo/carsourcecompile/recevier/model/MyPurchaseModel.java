package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 8: news on one of the user's purchase requests.
 */
public class MyPurchaseModel extends PushModel {
}
