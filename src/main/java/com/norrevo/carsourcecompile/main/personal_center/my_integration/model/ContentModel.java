package com.norrevo.carsourcecompile.main.personal_center.my_integration.model;

/**
 * One line of the points description: its text and its colour (hex, without '#').
 */
public class ContentModel {

    private String color;
    private String desc;

    public String getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }
}
