package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 27: a group asks for review.
 */
public class ReviewGroupModel extends PushModel {
}
