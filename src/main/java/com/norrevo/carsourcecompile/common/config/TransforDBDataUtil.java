/*
 * Turns rows read from chat local storage into SaveChatUserInfo user and group objects. The list
 * methods also parse each row's time text as a long and store it in the memory save under the
 * row's id; the single-row methods do not. Group conversion reads each group's member rows from
 * ChatLocalStorageHelper and converts them with the user list method.
 */
package com.norrevo.carsourcecompile.common.config;

import android.util.Log;

import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatGroupLocalStorage;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatUserLocalStorage;
import com.norrevo.support.save.memory.SupportSaveFactory;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;

import java.util.ArrayList;
import java.util.List;

public class TransforDBDataUtil {
    private static final String TAG = "TransforDBDataUtil";
    /**
     * Unlike the list version, it records no time and expects a non-null row.
     */
    public static SaveChatUserInfo.UserInfo tansforUser(ChatUserLocalStorage userInfo){
        SaveChatUserInfo.UserInfo user ;
        String id = userInfo.getId();
        String name = userInfo.getName();
        String city = userInfo.getCity() ;
        String headUrl = userInfo.getHeadUrl();
        user = new SaveChatUserInfo.UserInfo(name,headUrl,id);
        user.setAddress(city);
        return user ;
    }
    /**
     * Null rows are skipped. A time that is missing or not a whole number, such as abc, throws
     * inside the try and is only logged, and the user is still added; a time of 1500 is stored as
     * 1500L.
     */
    public static List<SaveChatUserInfo.UserInfo> tansforUser(List<ChatUserLocalStorage> userInfos){
        List<SaveChatUserInfo.UserInfo> list = new ArrayList<>();
        for(ChatUserLocalStorage userInfo : userInfos){
            if(userInfo != null){
                String id = userInfo.getId();
                String name = userInfo.getName();
                String city = userInfo.getCity() ;
                String headUrl = userInfo.getHeadUrl();
                Log.e(TAG,id+"  time is :"+userInfo.getTime());
                try {
                    SupportSaveFactory.createMemorySave().supportSet(id, Long.parseLong(userInfo.getTime()));
                }catch (Exception e){
                    Log.e(TAG,id+"  time is :"+userInfo.getTime()+"   转化long类型出错");
                }
                SaveChatUserInfo.UserInfo user = new SaveChatUserInfo.UserInfo(name,headUrl,id);
                user.setAddress(city);
                list.add(user);
            }
        }
        return list ;
    }

    /**
     * Member rows come from a fresh storage query on each call, so the member list reflects
     * storage rather than any in-memory map.
     */
    public static SaveChatUserInfo.GroupInfo transforGroup(ChatGroupLocalStorage localStorage){
        SaveChatUserInfo.GroupInfo groupInfo ;
        String id = localStorage.getId();
        String name = localStorage.getName();
        List<ChatUserLocalStorage> userInfos = ChatLocalStorageHelper.getInstance().getGroupUsers(id,true);
        groupInfo = new SaveChatUserInfo.GroupInfo();
        groupInfo.name = name ;
        groupInfo.id = id ;
        groupInfo.members = tansforUser(userInfos);
        return groupInfo ;
    }

    /**
     * Runs one member query per group and, unlike the user list method, does not check each row
     * for null. A bad time only skips the memory-save entry; the group is still added.
     */
    public static List<SaveChatUserInfo.GroupInfo> transforGroup(List<ChatGroupLocalStorage> localStorages){
        List<SaveChatUserInfo.GroupInfo> groupList = new ArrayList<>();
        for(ChatGroupLocalStorage localStorage : localStorages){
            String id = localStorage.getId();
            String name = localStorage.getName();
            List<ChatUserLocalStorage> userInfos = ChatLocalStorageHelper.getInstance().getGroupUsers(id,true);
            SaveChatUserInfo.GroupInfo groupInfo = new SaveChatUserInfo.GroupInfo();
            try {
                SupportSaveFactory.createMemorySave().supportSet(id, Long.parseLong(localStorage.getTime()));
            }catch (Exception e){
                Log.e(TAG,"group id :"+ id +"  time is :"+localStorage.getTime()+"   转化long类型出错");
            }
            groupInfo.name = name ;
            groupInfo.members = tansforUser(userInfos);
            groupInfo.id = id ;
            groupList.add(groupInfo);
        }
        Log.e(TAG,"groups size :"+ groupList.toString());
        return groupList ;
    }
}
