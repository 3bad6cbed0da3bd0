package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 30: a car was added to the auction hall.
 */
public class AddToHallModel extends PushModel {
}
