package com.norrevo.carsourcecompile.main.message.chat_room.modle;

/**
 * One user of /user/v1/user_info: the name, the signed-in user's remark for them, the head image
 * and the city.
 */
public class ChatUserInfoEntity {

    private String user_id;
    private String user_name;
    private String remark;
    private String head_img;
    private String mobile_city;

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

    public String getMobile_city() {
        return mobile_city;
    }
}
