/*
 * Lazily created singleton that records, per group id, the ids of messages passed to add, and
 * later logs the unread state of each recorded message in a given conversation. The ids live in a
 * static map created together with the instance.
 */
package com.norrevo.carsourcecompile.common.utils;

import android.util.Log;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class HandleMegUtil {
    private static HandleMegUtil mHandleMsgUtil;
    private static HashMap<String, HashSet<String>> mMap;
            private static int count =0;

    private HandleMegUtil() {
    }

    public static HandleMegUtil getInstance() {
        if(mHandleMsgUtil==null){
            mHandleMsgUtil =new HandleMegUtil();
            mMap=new HashMap<String, HashSet<String>>();
        }
        return mHandleMsgUtil;
    }


    public void add(String groupId,EMMessage message){
        count ++;
        Log.e("handMsg","count=====------------->>"+count);
        Log.e("HandleMegUtil","add-------->groupid:"+groupId+"   messsage from:"+message.getFrom()+"   message to:"+message.getTo()+"   message id:"+message.getMsgId());
        // A set per group ignores duplicate message ids; an unseen group gets a new set, which is
        // then put into the map.
        HashSet<String> hashSet = mMap.get(groupId);
        if(hashSet==null){
            hashSet = new HashSet<>();
        }
        hashSet.add(message.getMsgId());
        mMap.put(groupId,hashSet);
    }

    public void setMessageRead(EMConversation conversation){
        String groupId = conversation.conversationId();
        HashSet<String> hashSet = mMap.get(groupId);
        if(hashSet!=null){
            // Copies the stored ids, looks each one up in the conversation with the boolean flag
            // set, and logs its unread flag, which is false when the lookup returns null; the map
            // is left unchanged.
            List<String> list = new ArrayList<>(hashSet);
            for (String messageId:list){
                EMMessage message = conversation.getMessage(messageId, true);
                Log.e("HandleMegUtil","setMessageRead-------->groupid:"+groupId+"   messsage id:"+messageId+"    message isRead:"+(message != null && message.isUnread()));
            }
        }
    }
}
