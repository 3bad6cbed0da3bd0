/*
 * Runs the settings screen. findView fetches the customer-service phone number and restores the
 * do-not-disturb switch from shared preferences, and it wires up the version, help, feedback and
 * logout rows. setEvent then attaches listeners to mClearRel and mSwitchView, so it needs findView
 * to have assigned them first. Cache size and cache deletion run on worker threads and post
 * GET_CACHE or DEL_CACHE to mHandler, which updates the views on the main thread. Toggling
 * do-not-disturb only changes isDistrib and the switch image. onDestroy sends the final state to
 * the chat server, and the preference is saved only when that call succeeds.
 */
package com.norrevo.carsourcecompile.main.personal_center.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.common.chat.CyChatGroupManager;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.service.AutoService;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.norrevo.carsourcecompile.main.message.NewMessageRefreshContro;
import com.norrevo.carsourcecompile.main.message.util.HandleChatMessage;
import com.norrevo.carsourcecompile.main.personal_center.setting.customer_service_center.CustomServiceActivity;
import com.norrevo.carsourcecompile.main.personal_center.setting.feedback.FeedBackActivity;
import com.norrevo.net.network.NetWorking;
import com.norrevo.support.util.SupportAppUtil;
import com.norrevo.support.util.SupportFileUtil;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SettingAc extends BaseActivity implements TraceFieldInterface {
    private static final String TAG = "SettingAc";
    private ImageView mSwitchView;
    /**
     * True means do-not-disturb is on; the switch then shows the zuohuadong drawable, otherwise
     * youhuadong.
     */
    private boolean isDistrib;//是否免打扰
    /**
     * Time of the previous tap on the version row, in milliseconds; together with mCount it
     * detects quick repeated taps.
     */
    private long mLastTime;// 上一次点击时间
    private int mCount;
    /**
     * mCount must reach this value before the environment switch opens. The first tap after a
     * pause leaves mCount at 0, so this takes four taps, each under one second after the one
     * before.
     */
    private final int CLICK_COUNT = 3;// 点击次数
    private RelativeLayout mClearRel;
    private FontTextView mMomeryDataTex;//缓存大小
    /**
     * Message codes for mHandler: GET_CACHE shows a computed cache size, DEL_CACHE finishes a
     * cache clear.
     */
    public final static int GET_CACHE =0;
    public final static int DEL_CACHE =1;

    /**
     * Written by the worker thread in getMomeryCount and read by mHandler after GET_CACHE arrives
     * on the main thread.
     */
    private String mCacheSize="";//获取缓存大小
    /**
     * Progress dialog shown while deleteFile runs; mHandler dismisses it on DEL_CACHE.
     */
    private NetWorkProgressDialog mDialog;//自定义弹出框
    @Override
    public void findView() {
        setTitleViewText("设置");
        setContentView(R.layout.personcenter_setting_layout);

        // 客服电话
        NetWorking.getInstance(this).get(
                Urls.getUrl("/feature/v1/contact_us", null),
                new CarSourceCompileListener(this) {

                    @Override
                    public void success(String result) {
                        try {
                            // If the response has no "phone" key, getString throws and the catch
                            // below only prints it, so the phone row keeps no click listener.
                            JSONObject jo = NBSJSONObjectInstrumentation.init(result);
                            final String phoneNumber = jo.getString("phone");
                            ((TextView)findViewById(R.id.customerservicephone)).setText(phoneNumber);
                            findViewById(R.id.customerservicephone).setOnClickListener(new View.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    // ACTION_CALL places the call directly with the fetched
                                    // number, rather than opening the dialer.
                                    Intent intent = new Intent(
                                            Intent.ACTION_CALL, Uri
                                            .parse("tel:"
                                                    + phoneNumber));
                                    startActivity(intent);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

        // 获取版本号
        ((TextView) findViewById(R.id.version)).setText("V_"
                + SupportAppUtil.getVersionName(SettingAc.this));

        findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Tap timing: a tap within 1000 ms of the previous one adds one, and a slower tap
                // resets the count to 0. Taps at 0, 400, 800 and 1200 ms give 0, 1, 2, 3, which
                // reaches CLICK_COUNT and opens SwitchEnvironmentActivity.
                if (System.currentTimeMillis() - mLastTime < 1000)
                    mCount++;
                else
                    mCount = 0;

                mLastTime = System.currentTimeMillis();
                if (mCount == CLICK_COUNT) {
                    // Resetting here means the next four quick taps are needed to open the screen
                    // again.
                    mCount = 0;
                    startActivity(new Intent(SettingAc.this, SwitchEnvironmentActivity.class));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 使用帮助
        findViewById(R.id.usinghelp).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // 使用帮助
                startActivity(new Intent(SettingAc.this,
                        CustomServiceActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 意见反馈
        findViewById(R.id.feedback).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        NBSEventTraceEngine.onClickEventEnter(v, this);

                        startActivity(new Intent(SettingAc.this,
                                FeedBackActivity.class));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

        // 退出登录
        findViewById(R.id.loginout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        NBSEventTraceEngine.onClickEventEnter(v, this);

                        stopService(new Intent(SettingAc.this,
                                AutoService.class));

                        // 登出接口
                        requestLoginOut();

                        // requestLoginOut above has already read user_id and auth_code from shared
                        // preferences into its request params. It must keep running before the
                        // preferences clear below, or those params would fall back to empty
                        // strings.
                        EMClient.getInstance().logout(true);

                        stopService(new Intent(SettingAc.this,AutoService.class));

                        JPushInterface.setAliasAndTags(SettingAc.this, "", null);
                        // Clearing the whole preference store also removes isDisturb, so the
                        // do-not-disturb switch reads as off on the next visit.
                        CarSourceApplication.getApplication().getShare()
                                .edit().clear().commit();

                        // 关闭用户登录信息
                        Platform weixinfd = ShareSDK
                                .getPlatform(Wechat.NAME);
                        weixinfd.removeAccount(true);

                        startActivity(new Intent(SettingAc.this,
                                LoginActivity.class));
                        // Written after the clear so that isGuide = 1 survives logout.
                        SharedPreferences.Editor editor=CarSourceApplication.getApplication().getShare().edit();
                        editor.putInt("isGuide",1);
                        editor.commit();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

        //自定义弹出框
        mDialog = new NetWorkProgressDialog(this);
        mClearRel = (RelativeLayout) findViewById(R.id.clear_data);
        //缓存大小
        mMomeryDataTex = findFontTextView(R.id.data_count);
        // Starts the background size calculation; its result reaches mMomeryDataTex later, through
        // mHandler.
        getMomeryCount();
        mSwitchView = findImageView(R.id.switchView);
        //设置免打扰
        boolean disturb = CarSourceApplication.getApplication().getShare().getBoolean("isDisturb",false);
        if (disturb){
            isDistrib = true;
            mSwitchView.setImageResource(R.drawable.zuohuadong);
        }else{
            mSwitchView.setImageResource(R.drawable.youhuadong);
            isDistrib = false;
        }
    }

    @Override
    public void setEvent() {
        mClearRel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only asks for confirmation; the deletion itself starts from the confirm button
                // in showDialog.
                showDialog("会话列表，聊天记录信息将被删除，确定清理？");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Changes only the local flag and the image; nothing is sent or saved until
                // onDestroy calls setSilenceState.
                if(isDistrib){
                    mSwitchView.setImageResource(R.drawable.youhuadong)  ;
                    isDistrib = false;
                }else{
                    mSwitchView.setImageResource(R.drawable.zuohuadong);
                    isDistrib = true;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Sends "1" for do-not-disturb and "0" otherwise on every destroy, even when the switch
        // was never touched.
        if (isDistrib){
            setSilenceState("1");
        }else{
            setSilenceState("0");
        }
        super.onDestroy();
    }


    // 登出接口
    private void requestLoginOut() {
        // Both values come from shared preferences and default to empty strings when absent, so
        // this has to run before logout clears them.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(
                "user_id",
                CarSourceApplication.getApplication().getShare()
                        .getString("user_id", ""));
        params.put(
                "auth_code",
                CarSourceApplication.getApplication().getShare()
                        .getString("auth_code", ""));

        NetWorking.getInstance(this).post(Urls.BASE_URL + "/user/v1/logout",
                params, new CarSourceCompileListener(this){
                    @Override
                    public void success(String result) {
                        super.success(result);
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });

    }
    //获取缓存大小
    private void getMomeryCount() {
        // Adds up the size of two chat storage directories under external storage, both keyed by
        // the chat app key and the current user. Doing this on a worker thread keeps the directory
        // walk off the main thread; the text view is updated only through mHandler.
        new Thread() {
            public void run() {
                super.run();
                String fileOne =  Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/android/data/" + getPackageName() + "/"
                        +EMClient.getInstance().getOptions().getAppKey()+
                        "/" + EMClient.getInstance().getCurrentUser();

                String fileTwo =  Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/android/data/" + getPackageName() + "/"
                        +EMClient.getInstance().getOptions().getAppKey()+"/files" +
                        "/" + EMClient.getInstance().getCurrentUser();

                long fileSize = 0;
                File one = new File(fileOne);
                // A directory that does not exist counts as 0. For example, if the first directory
                // holds 2048 bytes and the second is missing, 2048 is passed to formatFileSize.
                if (!one.exists()) {
                    fileSize = 0 + fileSize;
                }else {
                    fileSize = SupportFileUtil.getDirSize(one) + fileSize;
                }

                File two = new File(fileTwo);
                if (!two.exists()) {
                    fileSize = 0 + fileSize;
                }else {
                    fileSize = SupportFileUtil.getDirSize(two) + fileSize;

                }

                mCacheSize = SupportFileUtil.formatFileSize(fileSize);
                // Posts to mHandler instead of touching mMomeryDataTex here, because views may
                // only be changed on the main thread.
                mHandler.sendEmptyMessage(GET_CACHE);
            }

            ;
        }.start();


    }
    //删除缓存的文件
    private void deleteFile() {
        // Deletes the same two directories that getMomeryCount measures, so the paths in both
        // methods must stay identical. It then deletes every chat SDK conversation, passing true
        // to each delete call, reloads groups and conversations, and signals DEL_CACHE.
        new Thread() {
            public void run() {
                super.run();
                String fileOne =  Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/android/data/" + getPackageName() + "/"
                        +EMClient.getInstance().getOptions().getAppKey()+
                        "/" + EMClient.getInstance().getCurrentUser();

                String fileTwo =  Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/android/data/" + getPackageName() + "/"
                        +EMClient.getInstance().getOptions().getAppKey()+"/files" +
                        "/" + EMClient.getInstance().getCurrentUser();

               File one = new File(fileOne);

                File two = new File(fileTwo);

                SupportFileUtil.delDir(one);

                SupportFileUtil.delDir(two);


                //删除所有sdk里的会话
                Map<String,  EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                // Iterates over the entries of the map returned by getAllConversations while
                // calling deleteConversation on each id.
                Iterator<Map.Entry<String, EMConversation>> it= conversations.entrySet().iterator();
                while(it.hasNext()) {
                    Map.Entry<String, EMConversation>  entity = it.next();
                    EMConversation conversation =  entity.getValue();
                    EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(),true);
                }
                // Reloads groups and conversations after the deletions so the SDK's lists match
                // what remains.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                mHandler.sendEmptyMessage(DEL_CACHE);
            }

            ;
        }.start();


    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity, and messages from the worker threads are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_CACHE:
                    mMomeryDataTex.setText(mCacheSize);
                    break;
                case DEL_CACHE:
                    mDialog.dismiss();
                    // Sets a fixed "0.00B" instead of measuring again after deletion, then calls
                    // removeAllM.
                    mMomeryDataTex.setText("0.00B");
                    NewMessageRefreshContro.get(SettingAc.this).removeAllM();
                    break;
            }
        }
    };

    //清理缓存弹出框
    protected void showDialog(String content) {
        // Reuses the phone-call dialog layout: call_out is relabelled as the confirm button and
        // dialog_content shows the given text at the width13 dimension size.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.take_phone_dialog_layout, new LinearLayout(this), true);
        dialog.setContentView(view);
        FontTextView cancelTex = (FontTextView) dialog.findViewById(R.id.cancel);
        final FontTextView callOutTex = (FontTextView) dialog.findViewById(R.id.call_out);
        final FontTextView dialogContent = (FontTextView) dialog.findViewById(R.id.dialog_content);
        dialogContent.setText(content);
        dialogContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.width13));
        callOutTex.setText("确定");
        cancelTex.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        callOutTex.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The progress dialog opens before deleteFile starts its thread and stays up until
                // mHandler receives DEL_CACHE.
                mDialog.show();
                deleteFile();
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // dialog is a non-null Dialog here, so the VdsAgent.showDialog branch is the one that
        // runs.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 设置免打扰 0 接收，1 不接收
     */
    private void setSilenceState(final String silenceState ){
        // The server's reply decides the follow-up. With silence "1", getJoinGroups fetches the
        // joined groups and marks them no-push. With "0", the unread-group list, disturb list and
        // no-push group ids are cleared and addM is called. This listener runs after onDestroy has
        // started the call, so it uses SettingAc.this after the screen is gone.
        ChatProxy.getInstance().groupManager().setSilenceState(this, silenceState, new CyChatGroupManager.GroupListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jo = NBSJSONObjectInstrumentation.init(result);
                    String silence = jo.getString("silence");
                    if (TextUtils.equals(silence,"1")){
                        getJoinGroups();
                    }else if (TextUtils.equals(silence,"0")){
                        HandleChatMessage.getInstance().clearHasUnreadGroupList();
                        HandleChatMessage.getInstance().clearMyDisturbList();
                        ChatProxy.getInstance().getConversationManager().removeAllNoPushGroupIds();
                        NewMessageRefreshContro.get(SettingAc.this).addM();
                    }
                    // Saves the current isDistrib only after a successful reply, including when
                    // silence is neither "0" nor "1". On failure, or when parsing throws, the
                    // stored value stays as it was.
                    SharedPreferences.Editor editor=CarSourceApplication.getApplication().getShare().edit();
                    editor.putBoolean("isDisturb",isDistrib);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String failCode) {

            }
        });
    }
    /**
     * 获取加入的所有群id
     */
    private void getJoinGroups(){
        // The "group_ids" value is a JSON array string, parsed into a list of ids. That list is
        // added to the push manager's group ids with true and to the disturb list, and then the
        // conversations are reorganised.
        ChatProxy.getInstance().groupManager().getAllJoinGroupIds(this, new CyChatGroupManager.GroupListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jo = NBSJSONObjectInstrumentation.init(result);
                    String str = jo.getString("group_ids");
                    List<String> groups = ParseJsonUtil.parseResultJsonArray(str, String.class);
                    ChatProxy.getInstance().getConversationManager().addGroupIdsToPush(groups,true);
                    HandleChatMessage.getInstance().addMyDisturbList(groups);
                    handleConversation();
                    // Logs only the number of groups; an empty array still runs
                    // handleConversation.
                    Log.e(TAG,"groups:" + groups.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String failCode) {

            }
        });
    }

    /**
     * 重新整理会话列表数据
     */
    private void handleConversation(){
        // On a worker thread, every group conversation with at least one unread message is
        // recorded as having unread messages and then marked all read. Conversations that are not
        // group chats, or have no unread messages, are left alone. changeConversionList then runs
        // once, after the loop.
        new Thread(){
            @Override
            public void run() {
                super.run();
                Collection<EMConversation> list = ChatProxy.getInstance().getConversationManager().getAllConversation();
                for (EMConversation conversation:list){
                    // Both conditions must hold: an unread count above 0 and a group chat. A group
                    // with 3 unread messages is recorded and cleared; a direct chat with 3 unread
                    // is not.
                    if (ChatProxy.getInstance().getConversationManager().getAllUnReadMessage(conversation) > 0
                            && ChatProxy.getInstance().getConversationManager().isGroupChat(conversation)){
                        HandleChatMessage.getInstance().addHasUnreadGroup(conversation.conversationId());
                        ChatProxy.getInstance().getConversationManager().markConversationAllRead(conversation,null);
                    }
                }
                ChatProxy.getInstance().getConversationManager().changeConversionList(SettingAc.this);
            }
        }.start();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports the event to the trace engine before the superclass runs its own post-create
        // step.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        // Records the post-resume event before calling the superclass, in the same order as
        // onPostCreate.
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Tells the application state monitor that this activity started, using its class name,
        // before the superclass starts.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Reports the stop with the same class name used in onStart, so the monitor can pair the
        // two calls.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
