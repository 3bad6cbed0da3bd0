package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 9: a car matches one of the user's wishes.
 */
public class MatchMyCarModel extends PushModel {
}
