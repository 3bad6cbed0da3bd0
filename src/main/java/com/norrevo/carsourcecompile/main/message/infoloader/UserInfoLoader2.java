/*
 * Loads a single chat user's nickname and avatar for a list row. The cache lookup returns
 * SaveChatUserInfo's stored UserInfo, and the network fetch asks the user-info endpoint for the
 * id. Each user returned is cached with a timestamp and handed back, and showData writes the
 * nickname and avatar into the row. InfoLoaderImp decides when each step runs.
 */
package com.norrevo.carsourcecompile.main.message.infoloader;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 单聊用户信息的加载类
 */
public class UserInfoLoader2 extends InfoLoaderImp<EaseUser> {

  public static final String TAG = "UserInfoLoader2";

  private static UserInfoLoader2 mUserInfoLoader;
  /**
   * Creates one loader on the first call and reuses it after that; only the first context passed
   * is kept.
   */
  public static UserInfoLoader2 get(Context context) {
    if (mUserInfoLoader == null) {
      mUserInfoLoader = new UserInfoLoader2(context);
    }
    return mUserInfoLoader;
  }
  public UserInfoLoader2(Context context) {
    super(context);
  }

  /**
   * 从本地缓存获取用户信息
   */
  @Override
  public EaseUser loadNativeData(String lId) {
    Log.e(TAG, "loadNativeData  lId------->>" + lId);
    SaveChatUserInfo.UserInfo userInfo = SaveChatUserInfo.getInstance().getUserInfo(lId);
    // SaveChatUserInfo.UserInfo is returned as an EaseUser; null means not cached and sends the
    // base class to the network.
    return userInfo;
  }

  @Override
  public void loadNativeData(final String nId, final DataCallBack<EaseUser> nativeBack) {
      mFixedThreadPool.execute(new Runnable() {
        @Override
        public void run() {
          EaseUser data = loadNativeData(nId);
          nativeBack.callBack(data);
        }
      });
  }

  @Override
  public void loadNetData(final String nId, final DataCallBack<EaseUser> nativeBack) {
    Log.e(TAG, "loadNetData........");
    // An empty id ends the call without invoking nativeBack, so the row keeps the blank state from
    // the earlier cache post.
    if (nId.equals("")) {
      return;
    }
    final HashMap<String, Object> param = new HashMap<String, Object>();
    param.put("friend_ids", nId);
    NetWorking.getInstance(mContext).get(Urls.getUrl("/user/v1/user_info", param),
        new CarSourceCompile2Listener<ChatUserInfoEntityList>(mContext) {
          @Override
          public void success(ChatUserInfoEntityList chatUserInfoEntityList) {
            List<ChatUserInfoEntity> chatUserInfoEntities = chatUserInfoEntityList
                .getUser_map();
            for (ChatUserInfoEntity chatUserInfoEntity : chatUserInfoEntities) {
              String username = chatUserInfoEntity.getUser_id();
              // The nickname is taken from the remark field.
              String nick = chatUserInfoEntity.getRemark();
              String headImg = chatUserInfoEntity.getHead_img();
              SaveChatUserInfo.UserInfo user = new SaveChatUserInfo.UserInfo(nick, headImg, username);
              user.setAddress(chatUserInfoEntity.getMobile_city());
              SaveChatUserInfo.getInstance().putUserInfo(username, user);
              ChatLocalStorageHelper.getInstance().setExpiredTime(username, System.currentTimeMillis());
              // nativeBack runs once per returned user, so an empty user_map never calls it.
              nativeBack.callBack(user);
            }
          }
        }
                                     );
  }

  @Override
  public void showData(View convertView, EaseUser _data) {
    // Null resets the row to the default avatar and an empty nickname, so a recycled row shows
    // nothing stale.
    if (_data == null) {
      Log.e(TAG, "easeUser is null");
      ((NetworkImageView) convertView.findViewById(R.id.chat_head_img)).setImageResource(R.drawable.morentouxiang);
      EaseUserUtils.setUser_Nick("", (TextView) convertView.findViewById(R.id.chat_name));
    } else {
      EaseUserUtils.setUser_Nick(_data.getNick(), (TextView) convertView.findViewById(R.id.chat_name));
      // The avatar URL goes through NetWorking's image loader into the NetworkImageView.
      NetWorking.getInstance(mContext).img(_data.getAvatar(), (NetworkImageView) convertView.findViewById(R.id.chat_head_img));
    }
  }

}
