/*
 * Handles only command messages from the chat SDK listener. Each command body's action is parsed
 * as JSON with push_type and data. Type "24" data becomes a BidModle passed to cmdMessage; type
 * "25" data yields group_id and action_type for groupNewAction. Both hooks are empty and
 * protected, so subclasses supply the behaviour, and the other callbacks ignore their messages.
 */
package com.norrevo.carsourcecompile.main.message.chat_room;

import android.text.TextUtils;
import android.util.Log;

import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.model.BidModle;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListenerImp implements EMMessageListener {


    @Override
    public void onMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Messages are handled in list order; a JSON error in one is logged inside handleMessage
        // and does not stop the rest.
        for (EMMessage message : messages){
            handleMessage(message);
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    protected void cmdMessage(BidModle modle){

    }

    protected void groupNewAction(String groupId, String type){

    }

    protected void handleMessage(EMMessage message){
        // Assumes a command body; any other body type makes the cast throw.
        EMCmdMessageBody cmdBody = (EMCmdMessageBody)message.getBody();
        String action = cmdBody.action();
        Log.e("sj","cmd message:"+action);
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(action);
            String push_type = jsonObject.getString("push_type");
            String data = jsonObject.getString("data");
            // Any other push type is parsed but then ignored.
            if(TextUtils.equals("24",push_type)){
                BidModle modle = ParseJsonUtil.parseResultJson(data,BidModle.class,new Gson());
                cmdMessage(modle);
            }else if(TextUtils.equals("25",push_type)){
                JSONObject dataJson = NBSJSONObjectInstrumentation.init(data);
                String group_id = dataJson.getString("group_id");
                String action_type = dataJson.getString("action_type");
                groupNewAction(group_id,action_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("sj","MessageListenerImp-----handleMessage--->data error!");
        }
    }


}
