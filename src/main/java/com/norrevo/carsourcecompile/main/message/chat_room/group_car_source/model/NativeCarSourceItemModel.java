/*
 * Adapts a car from the group_cars reply for its list row. The constructor binds the
 * NetCarSourceItemModel, and every getter reads from that bound model. Text fields pass through as
 * they are, and the two image lists are copied by list. So a row never sees null image lists, and
 * never holds the reply's own list objects.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.model;

import com.norrevo.carsourcecompile.abs.AbsModel;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.net_modle.NetCarSourceItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group car post as its row shows it, bound to the NetCarSourceItemModel it came from.
 */
public class NativeCarSourceItemModel extends AbsModel<NetCarSourceItemModel> {

    public NativeCarSourceItemModel(NetCarSourceItemModel net) {
        // The getters all dereference getBindModel(), so the bound model is needed. A null net
        // would make every getter throw.
        setBindModel(net);
    }

    public String getHead_img() {
        return getBindModel().head_img;
    }

    public String getName() {
        return getBindModel().name;
    }

    public String getAddress() {
        return getBindModel().address;
    }

    public String getCar_brand() {
        return getBindModel().car_brand;
    }

    public String getCar_model() {
        return getBindModel().car_model;
    }

    public String getCar_des() {
        return getBindModel().car_des;
    }

    public List<String> getSmallImgs() {
        return list(getBindModel().small_imgs);
    }

    public List<String> getBigImgs() {
        return list(getBindModel().big_imgs);
    }

    public String getPublish_time() {
        return getBindModel().publish_time;
    }

    public String getPhoneNumber() {
        return getBindModel().mobile;
    }

    public String getUserId() {
        return getBindModel().user_id;
    }

    public String getIs_real_name_verify() {
        return getBindModel().is_real_name_verify;
    }

    /**
     * Returns a fresh list even when images is null. For example, small_imgs null gives an empty
     * list, and ["a","b"] gives a new list holding "a","b", so changing it leaves the bound model
     * untouched.
     */
    private static ArrayList<String> list(List<String> images) {
        return images == null ? new ArrayList<String>() : new ArrayList<String>(images);
    }
}
