/*
 * Loads a group chat's name and member list for a list row. It reads the cached
 * SaveChatUserInfo.GroupInfo by group id, and when the base class asks, it fetches the first page
 * of members from the server. It caches the group and each member with a fresh timestamp, then
 * fills the row's name text and GroupHeadView. InfoLoaderImp decides when each step runs; this
 * class supplies only the lookup, the fetch and the rendering.
 */
package com.norrevo.carsourcecompile.main.message.infoloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.ChatMemsNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.carsourcecompile.main.message.view.GroupHeadView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 封装群组成员和群名显示
 */
public class GroupInfoLoader extends InfoLoaderImp<SaveChatUserInfo.GroupInfo> {

  private static GroupInfoLoader mGroupInfoLoader;
  /**
   * Default group name; when a group carries exactly this name, showData shows member nicknames
   * instead of it.
   */
  private static final String GROUP_NAME = "群聊";
  /**
   * Creates the shared loader on the first call and returns that same one afterwards, so only the
   * context passed first is kept.
   */
  public static GroupInfoLoader get(Context context) {
    if (mGroupInfoLoader == null) {
      mGroupInfoLoader = new GroupInfoLoader(context);
    }
    return mGroupInfoLoader;
  }

  public GroupInfoLoader(Context context) {
    super(context);
  }

  /**
   * 从本地缓存获取群信息
   */
  @Override
  public SaveChatUserInfo.GroupInfo loadNativeData(String lId) {
    // Returns null when nothing is cached for the id, which makes the base class turn to the
    // network.
    SaveChatUserInfo.GroupInfo groupInfo = SaveChatUserInfo.getInstance().getGroupInfo(lId);
    return groupInfo;
  }

  @Override
  public void loadNativeData(final String nId, final DataCallBack<SaveChatUserInfo.GroupInfo> nativeBack) {
   // Runs the cache lookup on the base class's pool, so nativeBack is called on a worker thread,
   // not the UI thread.
   mFixedThreadPool.execute(new Runnable() {
       @Override
       public void run() {
         SaveChatUserInfo.GroupInfo data = loadNativeData(nId);
         nativeBack.callBack(data);
       }
     });
    }

  @Override
  public void loadNetData(final String nId, final DataCallBack<SaveChatUserInfo.GroupInfo> nativeBack) {
    final HashMap<String, Object> param = new HashMap<String, Object>();
    param.put("group_id", nId);
    param.put("page_no", 1);
    // Fits the list built in success, which holds at most nine users: the owner plus at most eight
    // members.
    param.put("page_size", 9);
    NetWorking.getInstance(mContext).syncGet(Urls.getUrl("/chat/v1/group_members", param),
        new CarSourceCompile2Listener<ChatMemsNetModel>(mContext) {
          @Override
          public void success(ChatMemsNetModel chatUserInfoEntityList) {
            SaveChatUserInfo.UserInfo user;
            String groupName = chatUserInfoEntityList.getName();
            // A missing name is stored as an empty string, so showData later shows an empty name
            // rather than member nicknames.
            if (groupName == null) {
              groupName = "";
            }
            List<SaveChatUserInfo.UserInfo> lists = new ArrayList<SaveChatUserInfo.UserInfo>();
            UserInfoNetModel owner = chatUserInfoEntityList.getOwner();
            SaveChatUserInfo.UserInfo user0 = new SaveChatUserInfo.UserInfo(owner.getUser_name(), owner.getHead_img(),
                                                                            owner.getUser_id());
            lists.add(user0);//群主放在第一位
            List<UserInfoNetModel> models;
            // Caps members at eight: with eleven members returned, subList(0, 8) keeps the first
            // eight, giving nine users once the owner is included.
            if (chatUserInfoEntityList.getMembers().size() > 8) {
              models = chatUserInfoEntityList.getMembers().subList(0, 8);
            } else {
              models = chatUserInfoEntityList.getMembers();
            }
            for (UserInfoNetModel userInfoNetModel :models ) {
              user = new SaveChatUserInfo.UserInfo(userInfoNetModel.getUser_name(), userInfoNetModel.getHead_img(), userInfoNetModel.getUser_id());
              user.setAddress(userInfoNetModel.getMobile_city());
              // Each member is also cached under its own user id with the current time, so user
              // rows can reuse the entry until ChatLocalStorageHelper reports it expired.
              SaveChatUserInfo.getInstance().putUserInfo(userInfoNetModel.getUser_id(), user);
              ChatLocalStorageHelper.getInstance().setExpiredTime(userInfoNetModel.getUser_id(), System.currentTimeMillis());
              lists.add(user);
            }
            SaveChatUserInfo.GroupInfo groupInfo = new SaveChatUserInfo.GroupInfo(groupName, lists);
            groupInfo.id = nId;
            SaveChatUserInfo.getInstance().setGroupInfo(nId, groupInfo);
            // Stamping the group id lets LoadTask's isExpired check decide later whether this
            // cached group must be fetched again.
            ChatLocalStorageHelper.getInstance().setExpiredTime(nId, System.currentTimeMillis());
            nativeBack.callBack(groupInfo);
          }

          @Override
          public boolean isDialogShow() {
            // No progress dialog is shown for these background row loads.
            return false;
          }
        }
                                     );
  }

  @Override
  public void showData(View convertView, SaveChatUserInfo.GroupInfo data) {
    // Null means nothing is cached or fetched yet; the row is blanked so a recycled view doesn't
    // keep another group's name and faces.
    if (data == null) {
      ((TextView) convertView.findViewById(R.id.chat_name)).setText("");
      GroupHeadView groupHeadView = (GroupHeadView) convertView.findViewById(R.id.group_chat_head);
      groupHeadView.rest();
    } else {
      String name = data.name;
      // Only the default name is replaced. With members A, B, C, D the row shows "A,B,C", with the
      // owner's nick first because the fetch put the owner at index 0.
      if (TextUtils.equals(GROUP_NAME, name)) {
        List<SaveChatUserInfo.UserInfo> members = data.members;
        int size = members.size();
        if (size > 3) {
          size = 3;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
          SaveChatUserInfo.UserInfo userInfo = members.get(i);
          if (i == 0) {
            stringBuffer.append(userInfo.getNick());
          } else {
            stringBuffer.append("," + userInfo.getNick());
          }
        }
        ((TextView) convertView.findViewById(R.id.chat_name)).setText(stringBuffer.toString());
      } else {
        ((TextView) convertView.findViewById(R.id.chat_name)).setText(data.name);
      }
      GroupHeadView groupHeadView = (GroupHeadView) convertView.findViewById(R.id.group_chat_head);
      groupHeadView.showImage(data.members);
    }
  }
}
