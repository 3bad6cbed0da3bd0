/*
 * Runs the app's start-up and exit work in one place. start brings up the car databases, logging,
 * fonts, the cache folder, sharing, crash collection, global network headers, chat and red
 * packets. It then fills SaveChatUserInfo's in-memory user and group maps from chat local storage
 * and asks HandleChatMessage for group ids; stop writes those maps back. Database setup, cache
 * loading and cache saving each run on a new thread that no one waits for, so the shared maps may
 * still be filling or draining after start or stop returns.
 */
package com.norrevo.carsourcecompile.common.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.norrevo.carsourcecompile.common.chat.ChatHelper;
import com.norrevo.carsourcecompile.common.db.DBHelper;
import com.norrevo.carsourcecompile.common.db.carbrand.CarBrandDataBaseHelper;
import com.norrevo.carsourcecompile.common.utils.UpLoadUtils;
import com.norrevo.carsourcecompile.common.view.FontUtil;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatGroupLocalStorage;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatUserLocalStorage;
import com.norrevo.carsourcecompile.main.message.util.HandleChatMessage;
import com.norrevo.extend.bugcollect.BugCollect;
import com.norrevo.net.network.NetWorking;
import com.norrevo.support.save.db.SupportDBImp;
import com.norrevo.support.util.SupportSDCardUtil;
import com.easemob.redpacketsdk.RedPacket;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AppCycleManager {
    public static final String TAG = "AppCycleManager" ;

    /**
     * The SD card path with the folder name appended directly, with no separator added here;
     * createCachePath makes this folder during start.
     */
    public static String APPLICATION_PATH = SupportSDCardUtil.getSDCardPath()
            + "cyhz_zhihuangtongerqi";

    /**
     * Built when the class loads, so instance never returns null.
     */
    private static AppCycleManager mManager = new AppCycleManager();

    private AppCycleManager(){

    }

    public static AppCycleManager instance(){
       return mManager;
    }

    //应用程序启动时调用
    public void start(Context context){

        //初始化数据库
        initDB(context);

        // 初始化Logger
        Logger.init();

        // 初始化字体
        FontUtil.getInstance(context);

        // 创建各种缓存目录
        createCachePath();

        //ShareSDK初始化
        ShareSDK.initSDK(context);

         // BugCollect 初始化
        BugCollect.start(context);

        /*
         * 全局请求添加请求头
         */
        NetWorking.getInstance(context).globalHead(UpLoadUtils.getHeadParams());

        //聊天初始化
        ChatHelper.getInstance().init(context);
        // Red packet debug mode is switched on no matter which environment AppConfig has chosen.
        RedPacket.getInstance().initContext(context);
        RedPacket.getInstance().setDebugMode(true);
        SupportDBImp.instance(context).open();
        getChatChacheFromDB();

        //获取所有的群组 不然群聊消息加载不出来
        HandleChatMessage.getInstance().getChatGroupIds();
    }

    //程序退出时调用
    public void stop(){
        // Returns at once while the save runs on its own thread, so callers cannot tell when it
        // has finished.
        saveChatCacheToDB();
    }

    /**
     * Both helpers are touched on a new thread, which may copy the bundled brand database.
     * getCarBrandDataBase is static synchronized, so another caller that reaches it during that
     * copy waits on the class lock.
     */
    public void initDB(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBHelper.getDataBase(context);
                CarBrandDataBaseHelper.getCarBrandDataBase(context);
            }
        }).start();
    }

    /**
     * 创建各种缓存目录
     */
    private void createCachePath() {
        // File.mkdir creates only this last folder and its result is not checked, so a missing
        // parent leaves the folder absent without any error.
        File rootFile = new File(APPLICATION_PATH);
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
    }

    /**
     * Each stored user and group is converted by TransforDBDataUtil, which also records its time,
     * and put into the maps keyed by username or group id, replacing any entry already there under
     * that key.
     */
    private void getChatChacheFromDB(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                //加载所有最近聊天的用户
                Map<String,SaveChatUserInfo.UserInfo> userInfoMap = SaveChatUserInfo.getInstance().getUserInfoMap();
                List<ChatUserLocalStorage> userList = ChatLocalStorageHelper.getInstance().getAllUser();
                List<SaveChatUserInfo.UserInfo> userInfos = TransforDBDataUtil.tansforUser(userList);
                for(SaveChatUserInfo.UserInfo user : userInfos){
                    String id = user.getUsername();
                    userInfoMap.put(id,user);
                }
                //加载所有最近聊天的群组
                Map<String,SaveChatUserInfo.GroupInfo> groupInfoMap = SaveChatUserInfo.getInstance().getGroupInfoHashMap();
                List<ChatGroupLocalStorage> groupList = ChatLocalStorageHelper.getInstance().getAllGroup();
                Log.e(TAG,"groupList  size is :"+groupList.size());
                List<SaveChatUserInfo.GroupInfo> groupInfos = TransforDBDataUtil.transforGroup(groupList);
                for(SaveChatUserInfo.GroupInfo groupInfo : groupInfos){
                    String id = groupInfo.id;
                    groupInfoMap.put(id,groupInfo);
                }

                Log.e(TAG,"................load db data ok..................");

            }
        }.start();
    }

    /**
     * Each user and group in the maps becomes one ChatLocalStorageHelper call; how an id already
     * in storage is handled is up to that helper.
     */
    private void saveChatCacheToDB(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                //存储最近联系过的用户
                Map<String,SaveChatUserInfo.UserInfo> userInfoMap = SaveChatUserInfo.getInstance().getUserInfoMap();
                Log.e(TAG,"userMap size :"+userInfoMap.size());
                for(Map.Entry<String,SaveChatUserInfo.UserInfo> entry : userInfoMap.entrySet()){
                    SaveChatUserInfo.UserInfo userInfo = entry.getValue();
                    String id = userInfo.getUsername();
                    // The user with id admin is skipped, so this save never stores it.
                    if(TextUtils.equals(id,"admin"))
                        continue;
                    String name = userInfo.getNick();
                    String headUrl = userInfo.getAvatar();
                    String city = userInfo.getAddress();
                    Log.e(TAG,"id:"+id+"   name:"+name+"  headUrl:"+headUrl+"   city:"+city);
                    ChatLocalStorageHelper.getInstance().saveUserInfo(id, name, headUrl,city);
                }
                //存储最近联系过的群组
                Map<String,SaveChatUserInfo.GroupInfo> groupInfoMap = SaveChatUserInfo.getInstance().getGroupInfoHashMap();
                Log.e(TAG,"groupMap size is :"+groupInfoMap.size());
                for(Map.Entry<String,SaveChatUserInfo.GroupInfo> entry : groupInfoMap.entrySet()){
                    SaveChatUserInfo.GroupInfo groupInfo = entry.getValue();
                    String id = groupInfo.id;
                    String name = groupInfo.name;
                    List<SaveChatUserInfo.UserInfo> userInfos = groupInfo.members;
                    // Members are joined by comma in list order: a, b and c give a,b,c, and an
                    // empty list gives an empty string. saveGroupInfo takes this member string
                    // before the name.
                    StringBuffer sb = new StringBuffer();
                    int size = userInfos.size();
                    for(int i= 0 ; i< size ;i++){
                        if(i == 0){
                            sb.append(userInfos.get(i).getUsername());
                        }else {
                            sb.append(","+userInfos.get(i).getUsername());
                        }
                    }
                    Log.e(TAG,"id:"+id+"   name:"+name);
                    ChatLocalStorageHelper.getInstance().saveGroupInfo(id,sb.toString(),name);
                }
                Log.e(TAG,"............save db data ok.........");

            }
        }.start();
    }

}
