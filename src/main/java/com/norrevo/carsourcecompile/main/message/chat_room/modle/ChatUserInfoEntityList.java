/*
 * Wraps the list of users in the /user/v1/user_info reply under the key user_map.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.modle;

import java.util.List;

/**
 * The data of /user/v1/user_info.
 */
public class ChatUserInfoEntityList {

    private List<ChatUserInfoEntity> user_map;

    public List<ChatUserInfoEntity> getUser_map() {
        return user_map;
    }
}
