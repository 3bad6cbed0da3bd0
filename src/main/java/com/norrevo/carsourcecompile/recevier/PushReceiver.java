package com.norrevo.carsourcecompile.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.cache.ShareCache;
import com.norrevo.carsourcecompile.common.chat.MessageChange;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.main.message.chat_room.MessageHelper;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.CmdModel;
import com.norrevo.carsourcecompile.recevier.controle.PushHelper;
import com.norrevo.carsourcecompile.recevier.model.AddToHallModel;
import com.norrevo.carsourcecompile.recevier.model.CarFriendDetailModel;
import com.norrevo.carsourcecompile.recevier.model.CarMerchantDetailModel;
import com.norrevo.carsourcecompile.recevier.model.CheckReportModel;
import com.norrevo.carsourcecompile.recevier.model.MaintenanceRecordModel;
import com.norrevo.carsourcecompile.recevier.model.MatchMyCarModel;
import com.norrevo.carsourcecompile.recevier.model.MyApplyModel;
import com.norrevo.carsourcecompile.recevier.model.MyPurchaseModel;
import com.norrevo.carsourcecompile.recevier.model.OtherShopModel;
import com.norrevo.carsourcecompile.recevier.model.PersonDetailModel;
import com.norrevo.carsourcecompile.recevier.model.PushModel;
import com.norrevo.carsourcecompile.recevier.model.RepairRecordModel;
import com.norrevo.carsourcecompile.recevier.model.ReviewGroupModel;
import com.norrevo.extend.R;
import com.norrevo.net.network.NetWorking;
import com.norrevo.support.util.SupportBadgeUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送接收器
 */
public class PushReceiver extends BroadcastReceiver {

    private Context mContext;

    public static final int FRIEND_PUSH_TYPE = 1;
    public static final int MERCHANT_PUSH_TYPE = 2;
    public static final int SHOP_PUSH_TYPE = 3;
    public static final int REPAIR_PUSH_TYPE = 4;
    public static final int CHECK_REPORT = 10;
    public static final int FRIEND_CIRCLE = 11;
    public static final int FRIEND_PINLUN = 12;
    public static final int FRIEND_HUIFU = 14;
    public static final int FRIEND_ZAN = 13;

    public static final int MATCH_MY_CAR = 9;
    public static final int MATCH__MY_PURCHASE = 8;
    public static final int REIVER_GROUP = 27;//审核群
    public static final int PUBLISH_NEW_CAR = 28;//发布新车
    public static final int REPAIR_REPORT = 22;//维修报告
    public static final int MY_APPLY = 23;//我的申请
    public static final int PERSON_DETAIL_TYPE = 20;//个人详情页
    public static final int GIVE_PRICE = 26;//车源竞拍结果
    public static final int ADD_TO_HALL = 30;//车源加入车源大厅

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        Intent i = null;
        Log.e("sj", "JPush  onReceive");
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e("sj", "ACTION_MESSAGE_RECEIVED.....");
            i = new Intent("com.norrevo.action.message");
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("sj", "push message------>>" + message);
            CmdModel modle = ParseJsonUtil.parseResultJson(message, CmdModel.class, new Gson());
            if (MessageHelper.getInstance().getPushMessageListener() != null) {
                MessageHelper.getInstance().getPushMessageListener().receiverMessage(modle);
            }

            try {
                JSONObject result = NBSJSONObjectInstrumentation.init(message);
                int push_type = result.getInt("push_type");
                if (push_type != FRIEND_CIRCLE && push_type != FRIEND_PINLUN && push_type != FRIEND_HUIFU && push_type != FRIEND_ZAN && push_type != GIVE_PRICE && push_type != PUBLISH_NEW_CAR) {//评论
                    MessageChange.getInstace().addUnreadMessage(context, true);
                }
                i.putExtra("push_type", push_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(i);

        }

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            i = new Intent("com.norrevo.action.message");
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject result = NBSJSONObjectInstrumentation.init(message);
                int push_type = result.getInt("push_type");
                if (push_type != FRIEND_CIRCLE && push_type != FRIEND_PINLUN && push_type != FRIEND_HUIFU && push_type != FRIEND_ZAN) {//评论
                    MessageChange.getInstace().addUnreadMessage(context, true);
                }
                i.putExtra("push_type", push_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(i);
        }

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("sj", "jpush message ---->" + message);
            PushModel pushModel = getModel(message);
            int pushType = pushModel.getPushType();
            if (pushType != FRIEND_CIRCLE && pushType != FRIEND_PINLUN && pushType != FRIEND_HUIFU && pushType != FRIEND_ZAN) {//评论: not counted on receipt
                MessageChange.getInstace().removeUnreadMessage(context, true, 1);
            }
            if (CarSourceApplication.activityContainer != null
                    && CarSourceApplication.activityContainer.size() > 0) {
                if (pushType == 16 || pushType == 15 || pushType == 21 || pushType == 18) {
                    return;
                }
            }
            if (pushModel != null) {
                if (!TextUtils.isEmpty(pushModel.getMsg_id())) {
                    readMessage(pushModel.getMsg_id());
                }
                PushHelper.handPush(pushModel.getPushType(), context, pushModel);
            }
        }
    }

    private PushModel getModel(String message) {
        PushModel model = new PushModel();
        try {
            JSONObject result = NBSJSONObjectInstrumentation.init(message);
            int push_type = result.getInt("push_type");
            String msg_id = "";
            if (result.has("msg_id")) {
                msg_id = result.getString("msg_id");
            }
            model.setPushType(push_type);
            model.setMsg_id(msg_id);
            String messageJson = result.getString("data");
            switch (push_type) {
                case FRIEND_PUSH_TYPE:
                    model = ParseJsonUtil.parseResultJson(messageJson, CarFriendDetailModel.class, new Gson());
                    break;
                case MERCHANT_PUSH_TYPE:
                    model = ParseJsonUtil.parseResultJson(messageJson, CarMerchantDetailModel.class, new Gson());
                    break;
                case SHOP_PUSH_TYPE:
                    model = ParseJsonUtil.parseResultJson(messageJson, OtherShopModel.class, new Gson());
                    break;
                case REPAIR_PUSH_TYPE:
                    model = ParseJsonUtil.parseResultJson(messageJson, MaintenanceRecordModel.class, new Gson());
                    break;
                case MATCH_MY_CAR:
                    model = ParseJsonUtil.parseResultJson(messageJson, MatchMyCarModel.class, new Gson());
                    break;
                case CHECK_REPORT:
                    model = ParseJsonUtil.parseResultJson(messageJson, CheckReportModel.class, new Gson());
                    break;
                case MATCH__MY_PURCHASE:
                    model = ParseJsonUtil.parseResultJson(messageJson, MyPurchaseModel.class, new Gson());
                    break;
                case REPAIR_REPORT:
                    model = ParseJsonUtil.parseResultJson(messageJson, RepairRecordModel.class, new Gson());
                    break;
                case MY_APPLY:
                    model = ParseJsonUtil.parseResultJson(messageJson, MyApplyModel.class, new Gson());
                    break;
                case PERSON_DETAIL_TYPE:
                    model = ParseJsonUtil.parseResultJson(messageJson, PersonDetailModel.class, new Gson());
                    break;
                case REIVER_GROUP:
                    model = ParseJsonUtil.parseResultJson(messageJson, ReviewGroupModel.class, new Gson());
                    break;
                case ADD_TO_HALL:
                    model = ParseJsonUtil.parseResultJson(messageJson, AddToHallModel.class, new Gson());
                    break;
                default:
                    break;
            }
            model.setPushType(push_type);
            // 解析 data 后保留外层的消息 id
            if (TextUtils.isEmpty(model.getMsg_id())) {
                model.setMsg_id(msg_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 接收到推送
     *
     * @param context
     */
    public void recevierMessage(Context context) {
        int unPush = ShareCache.getPushUnRead();
        unPush++;
        ShareCache.savePushUnRead(unPush);

        int unReadCount = ShareCache.getUnread();
        unReadCount++;
        ShareCache.saveUnReadCount(unReadCount);
        //角标提醒
        SupportBadgeUtil.setBadgeCount(context, unReadCount, R.mipmap.ic_launcher);
    }

    /**
     * 打开推送
     *
     * @param context
     */
    public void openMessage(Context context) {
        int unPush = ShareCache.getPushUnRead();
        unPush--;
        ShareCache.savePushUnRead(unPush);

        int unReadCount = ShareCache.getUnread();
        unReadCount--;
        ShareCache.saveUnReadCount(unReadCount);
        //角标提醒
        SupportBadgeUtil.setBadgeCount(context, unReadCount, R.mipmap.ic_launcher);
    }

    /**
     * 推送消息已读
     */
    private void readMessage(String msg_id) {
        String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        param.put("auth_code", auth_code);
        param.put("msg_id", msg_id);

        NetWorking.getInstance(mContext).post(Urls.BASE_URL + "/message/v1/read", param, new CarSourceCompileListener(mContext) {
            @Override
            public boolean isDialogShow() {
                return false;
            }
        });
    }
}
