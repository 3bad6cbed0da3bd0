/*
 * Mirrors a friend profile answer: the user's details, a shop car count kept as text, and a list
 * of moment photos. Only getters exist, and no code here assigns the fields, so they hold whatever
 * parsing the answer put in them.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model;

import java.util.List;

/**
 * A friend's profile as /friend/v1/detail answers it.
 */
public class NetFriendDetailModel {

    private UserInfo user_info;
    /**
     * A count held as a string; a caller that needs a number must parse it.
     */
    private String shop_car_count;
    /**
     * Stays null when the answer has no moment_photos key.
     */
    private List<MomentPhotos> moment_photos;

    public UserInfo getUser_info() {
        return user_info;
    }

    public String getShop_car_count() {
        return shop_car_count;
    }

    public List<MomentPhotos> getMoment_photos() {
        return moment_photos;
    }

    /**
     * relationship: 1 when the viewer and the user are friends.
     */
    public static class UserInfo {
        private String user_id;
        private String user_name;
        private String remark;
        private String head_img;
        /**
         * A second head image address beside head_img. HeadTransferUtil copies only head_img.
         */
        private String ori_head_img;
        private String mobile;
        private String mobile_city;
        /**
         * An int, unlike the other flags, which are strings. It reads 1 when the two users are
         * friends.
         */
        private int relationship;
        /**
         * A flag kept as a string; nothing here interprets it.
         */
        private String is_real_name_verify;
        private String car_level;
        private String car_kind;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getRemark() {
            return remark;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getOri_head_img() {
            return ori_head_img;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobile_city() {
            return mobile_city;
        }

        public int getRelationship() {
            return relationship;
        }

        public String getIs_real_name_verify() {
            return is_real_name_verify;
        }

        public String getCar_level() {
            return car_level;
        }

        public String getCar_kind() {
            return car_kind;
        }
    }
}
