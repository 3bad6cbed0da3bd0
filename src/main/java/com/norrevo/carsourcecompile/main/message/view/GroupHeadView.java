/*
 * Shows a grid of up to nine avatar images and fetches missing chat user info for a cache. The
 * constructor inflates one layout holding nine NetworkImageView slots. showImageString and
 * showImage fill those slots in order, from a list of URLs or from a list of cached user records.
 * rest puts every slot back to one placeholder drawable. Through the NoUserInfoCallBack methods, a
 * caller can ask this view whether a user's record is stale and have it fetch records from
 * "/user/v1/user_info". Each fetched user is stored in SaveChatUserInfo, and its fetch time is
 * stamped in ChatLocalStorageHelper.
 */
package com.norrevo.carsourcecompile.main.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.cyhz.NoUserInfoCallBack;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;

import java.util.HashMap;
import java.util.List;

public class GroupHeadView extends FrameLayout implements NoUserInfoCallBack {

    private Context mContext;
    private View mView;

    public GroupHeadView(Context context) {
        this(context, null);
    }

    public GroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The throwaway LinearLayout only supplies a parent type for the layout's root parameters,
        // and attachToRoot is false. The inflated view is then added here with MATCH_PARENT in
        // both directions.
        mView = LayoutInflater.from(context).inflate(R.layout.head_view_img, new LinearLayout(context), false);
        mContext = context;
        addView(mView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GroupHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is dropped, so this constructor behaves exactly like the two-argument one.
        this(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The order of these nine ids decides which list index fills which slot: index 0 goes to
     * headimg1, index 8 to headimg9.
     */
    private int[] resIds = new int[]{R.id.headimg1, R.id.headimg2, R.id.headimg3, R.id.headimg4, R.id.headimg5, R.id.headimg6, R.id.headimg7, R.id.headimg8, R.id.headimg9};

    public void showImageString(List<String> list) {

        int size = resIds.length;
        // For a list of three URLs, slots 1 to 3 get those URLs, or the first placeholder where a
        // URL is empty. Slots 4 to 9 get the second placeholder. Entries past index 8 are ignored.
        for (int i = 0; i < size; i++) {
            NetworkImageView imageView = (NetworkImageView) mView.findViewById(resIds[i]);
            if (i < list.size()) {
                String url = list.get(i);
                if (TextUtils.isEmpty(url)) {
                    NetWorking.getInstance(mContext).img("drawable://2130838123", imageView);
                } else {
                    // If the image load throws, the exception is only printed and that slot keeps
                    // whatever it showed before.
                    try {
                        NetWorking.getInstance(mContext).img(url, imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                NetWorking.getInstance(mContext).img("drawable://2130838071", imageView);
            }
        }
    }

    /**
     * Resets all nine slots to the same placeholder that the show methods use for an empty URL.
     */
    public void rest() {

        int size = resIds.length;
        for (int i = 0; i < size; i++) {
            NetworkImageView imageView = (NetworkImageView) mView.findViewById(resIds[i]);
            NetWorking.getInstance(mContext).img("drawable://2130838123", imageView);
        }
    }

    /**
     * Does the same as showImageString, but reads each URL from a user record's avatar.
     */
    public void showImage(List<SaveChatUserInfo.UserInfo> list) {
        int size = resIds.length;
        for (int i = 0; i < size; i++) {
            NetworkImageView imageView = (NetworkImageView) mView.findViewById(resIds[i]);
            if (i < list.size()) {
                String url = list.get(i).getAvatar();
                if (TextUtils.isEmpty(url)) {
                    NetWorking.getInstance(mContext).img("drawable://2130838123", imageView);
                } else {
                    try {
                        NetWorking.getInstance(mContext).img(url, imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                NetWorking.getInstance(mContext).img("drawable://2130838071", imageView);
            }
        }
    }

    @Override
    public void getUserInfoFromServer(String id) {
        requestUserInfo(id);
    }

    @Override
    public boolean isExpired(String id) {
        // Staleness is judged entirely by ChatLocalStorageHelper, using the time stamped in
        // requestUserInfo's success handler.
        return ChatLocalStorageHelper.getInstance().isExpired(id);
    }

    private void requestUserInfo(String friend_ids) {

        HashMap<String, Object> params = new HashMap<>();
        // The id string goes to the server unchanged as the friend_ids query value.
        params.put("friend_ids", friend_ids);

        NetWorking.getInstance(getContext()).get((Urls.getUrl("/user/v1/user_info", params)), new CarSourceCompileListener<ChatUserInfoEntityList>(getContext()) {
            @Override
            public void success(ChatUserInfoEntityList chatUserInfoEntityList) {
                List<ChatUserInfoEntity> list = chatUserInfoEntityList.getUser_map();
                for (ChatUserInfoEntity entity : list) {
                    String user_id = entity.getUser_id();
                    String nick = entity.getRemark();
                    String headImg = entity.getHead_img();

                    // The record's nick comes from the entity's remark, not from a user name
                    // field.
                    SaveChatUserInfo.UserInfo user = new SaveChatUserInfo.UserInfo(nick, headImg, user_id);
                    user.setAddress(entity.getMobile_city());

                    // The current time is stamped per user before the record is cached, so that a
                    // later isExpired call for this id measures from this fetch.
                    ChatLocalStorageHelper.getInstance().setExpiredTime(user_id, System.currentTimeMillis());
                    SaveChatUserInfo.getInstance().putUserInfo(user_id, user);
                }
            }

            @Override
            public boolean isDialogShow() {
                return false;
            }
        });
    }
}
