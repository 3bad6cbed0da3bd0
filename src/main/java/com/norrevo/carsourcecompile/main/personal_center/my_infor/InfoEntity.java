/*
 * Plain data holder for a user's profile settings, with one getter and one setter per field and no
 * logic of its own. Most values come in pairs: a numeric field and a String field of the same name
 * ending in _show. interested_brand pairs a list with a single _show string, while operation_scale
 * and operation_life have no pair. Values are stored and returned exactly as given, with no checks
 * or conversion.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor;

import java.util.List;

/**
 * 文件名：信息实体
 */
public class InfoEntity {
    private String user_id;
    /**
     * Numeric value paired with main_price_show; the two are set separately, so nothing here keeps
     * them in agreement.
     */
    private int main_price;
    private String main_price_show;
    private int main_life;
    private String main_life_show;
    /**
     * The getter returns this list object itself and the setter keeps the caller's list, so
     * changes made through either reference are shared.
     */
    private List<String> interested_brand;
    private String interested_brand_show;
    private int management_model;
    private String management_model_show;
    /**
     * Kept as text, unlike the numeric fields, and has no _show counterpart.
     */
    private String operation_scale;
    private String operation_life;
    /**
     * Int fields read 0 and String and list fields read null until a setter runs.
     */
    private int emission_standard;
    private String emission_standard_show;
    private int special_operation;
    private String special_operation_show;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getMain_price() {
        return main_price;
    }

    public void setMain_price(int main_price) {
        this.main_price = main_price;
    }

    public String getMain_price_show() {
        return main_price_show;
    }

    public void setMain_price_show(String main_price_show) {
        this.main_price_show = main_price_show;
    }

    public int getMain_life() {
        return main_life;
    }

    public void setMain_life(int main_life) {
        this.main_life = main_life;
    }

    public String getMain_life_show() {
        return main_life_show;
    }

    public void setMain_life_show(String main_life_show) {
        this.main_life_show = main_life_show;
    }

    public List<String> getInterested_brand() {
        return interested_brand;
    }

    public void setInterested_brand(List<String> interested_brand) {
        this.interested_brand = interested_brand;
    }

    public String getInterested_brand_show() {
        return interested_brand_show;
    }

    public void setInterested_brand_show(String interested_brand_show) {
        this.interested_brand_show = interested_brand_show;
    }

    public int getManagement_model() {
        return management_model;
    }

    public void setManagement_model(int management_model) {
        this.management_model = management_model;
    }

    public String getManagement_model_show() {
        return management_model_show;
    }

    public void setManagement_model_show(String management_model_show) {
        this.management_model_show = management_model_show;
    }

    public String getOperation_scale() {
        return operation_scale;
    }

    public void setOperation_scale(String operation_scale) {
        this.operation_scale = operation_scale;
    }

    public String getOperation_life() {
        return operation_life;
    }

    public void setOperation_life(String operation_life) {
        this.operation_life = operation_life;
    }

    public int getEmission_standard() {
        return emission_standard;
    }

    public void setEmission_standard(int emission_standard) {
        this.emission_standard = emission_standard;
    }

    public String getEmission_standard_show() {
        return emission_standard_show;
    }

    public void setEmission_standard_show(String emission_standard_show) {
        this.emission_standard_show = emission_standard_show;
    }

    public int getSpecial_operation() {
        return special_operation;
    }

    public void setSpecial_operation(int special_operation) {
        this.special_operation = special_operation;
    }

    public String getSpecial_operation_show() {
        return special_operation_show;
    }

    public void setSpecial_operation_show(String special_operation_show) {
        this.special_operation_show = special_operation_show;
    }
}
