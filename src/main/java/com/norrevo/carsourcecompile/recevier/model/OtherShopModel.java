package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 3: another dealer's shop (mobile).
 */
public class OtherShopModel extends PushModel {

    public String mobile;
}
