/*
 * Copies the user part of a profile answer into a new MemInfoModel. The shop car count and the
 * moment photos are not carried over.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model;

import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.MemInfoModel;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.NetFriendDetailModel;

/**
 * Turns a profile answer into what the profile screen shows.
 */
public class HeadTransferUtil {

    public static MemInfoModel transNetInfomEntry(NetFriendDetailModel model) {
        // Both model and its user_info must be non-null, or the lines below throw
        // NullPointerException.
        NetFriendDetailModel.UserInfo info = model.getUser_info();
        MemInfoModel mem = new MemInfoModel();
        mem.setUser_id(info.getUser_id());
        mem.setUser_name(info.getUser_name());
        mem.setRemark(info.getRemark());
        mem.setHead_img(info.getHead_img());
        // mobile becomes user_phone and mobile_city becomes car_place. ori_head_img, relationship
        // and is_real_name_verify are dropped.
        mem.setUser_phone(info.getMobile());
        mem.setCar_place(info.getMobile_city());
        mem.setCar_level(info.getCar_level());
        mem.setCar_kind(info.getCar_kind());
        return mem;
    }
}
