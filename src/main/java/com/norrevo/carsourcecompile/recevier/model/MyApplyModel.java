package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 23: news on one of the user's applications.
 */
public class MyApplyModel extends PushModel {
}
