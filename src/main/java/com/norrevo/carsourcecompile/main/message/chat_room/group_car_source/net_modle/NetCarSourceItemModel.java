/*
 * Holds one car from /chatgroup/v1/group_cars. ParseJsonUtil fills its public fields from the JSON
 * keys with the same names. NativeCarSourceItemModel reads them directly; only car_id has a
 * getter.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.net_modle;

import java.util.List;

/**
 * A car posted to a group, as /chatgroup/v1/group_cars answers it.
 */
public class NetCarSourceItemModel {

    public String car_id;
    public String user_id;
    public String name;
    public String head_img;
    public String mobile;
    public String address;
    public String car_brand;
    public String car_model;
    public String car_des;
    public String publish_time;
    public String is_real_name_verify;
    public List<String> small_imgs;
    public List<String> big_imgs;

    public String getCar_id() {
        return car_id;
    }
}
