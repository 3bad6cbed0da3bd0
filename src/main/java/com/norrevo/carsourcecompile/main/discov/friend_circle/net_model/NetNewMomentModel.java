package com.norrevo.carsourcecompile.main.discov.friend_circle.net_model;

/**
 * What is new in the friend circle: the count of new messages, whether there are new posts
 * ("1") and who posted last.
 */
public class NetNewMomentModel {

    private String cof_new_msg;
    private String has_new;
    private NewUserInfo new_user_info;

    public String getCof_new_msg() {
        return cof_new_msg;
    }

    public String getHas_new() {
        return has_new;
    }

    public NewUserInfo getNew_user_info() {
        return new_user_info;
    }

    public static class NewUserInfo {
        private String head_img;

        public String getHead_img() {
            return head_img;
        }
    }
}
