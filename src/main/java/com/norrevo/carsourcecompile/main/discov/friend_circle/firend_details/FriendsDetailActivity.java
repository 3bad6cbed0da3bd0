/*
 * Shows one user's profile, fetched by id from the server, and offers the actions for that user:
 * remark, album, shop, chat, call and add friend. findView binds the views and setEvent attaches
 * the click handlers. initData reads the "mobile" and "user_id" extras, hides self-only controls
 * and starts the detail request, so it relies on the views findView has bound. The request
 * succeeds into setMemInfo, which fills the page, caches the remark for chat and stores
 * memInfoModel. The remark, album and add-friend actions read memInfoModel. A remark edited on the
 * next screen comes back through onActivityResult under SET_NOTE_CODE.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.MemInfoModel;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.MomentPhotos;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.model.NetFriendDetailModel;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.PersonAlbumActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model.HeadTransferUtil;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.message.NewMessageRefreshContro;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

/**
 * 好友详细资料
 */
@NBSInstrumented
public class FriendsDetailActivity extends BaseActivity implements View.OnClickListener, TitleView.OnClickRightListener,
        TraceFieldInterface {
    /**
     * Id of the user shown, from the intent. It is compared with the logged-in id in shared
     * preferences to tell whether the page shows the viewer's own profile.
     */
    private String mUserId;
    /**
     * Starts as the intent extra and is replaced by the server's phone in setMemInfo. It is used
     * for dialing and for the shop and album extras.
     */
    private String mMobile;
    private RelativeLayout bei_zhu, wei_dian;
    private RelativeLayout xiang_ce;
    private LinearLayout xian;
    private View line;
    private FrameLayout mCars_fram;
    private FrameLayout mCar_des_fram;

    private String user_note;
    /**
     * Head image URL from the detail response, passed to the album screen. It is null until
     * setMemInfo runs.
     */
    private String imgPath;
    /**
     * Null until the detail request succeeds. The remark and album clicks return early while it is
     * null.
     */
    private MemInfoModel memInfoModel;

    //controll
    private NetworkImageView friend_img;
    private ImageView mAuthFlagImg;
    private FontTextView friend_name;
    private FontTextView nick_name;
    private FontButtonView send_msg;
    private FontButtonView make_call;
    private FontTextView mCars;
    private FontTextView mCardes;
    private FontTextView mTextplcae;
    private FontTextView mSellCarCountTex;
    private View line2;
    private View line3;
    private View line4;
    /**
     * Request code for the remark screen, matched in onActivityResult.
     */
    private int SET_NOTE_CODE = 1;
    /**
     * Receives one thumbnail per moment photo from the detail response.
     */
    private LinearLayout mPicContainerLin;

    @Override
    public void findView() {
        this.setTitleViewText("详细资料");
        this.setContentView(R.layout.friends_detail_layout);

        friend_img = (NetworkImageView) findViewById(R.id.friend_img);
        friend_name = (FontTextView) findViewById(R.id.friend_name);
        nick_name = (FontTextView) findViewById(R.id.nick_name);
        bei_zhu = (RelativeLayout) findViewById(R.id.bei_zhu);
        xian = (LinearLayout) findViewById(R.id.xian);
        xiang_ce = (RelativeLayout) findViewById(R.id.xiang_ce);
        wei_dian = (RelativeLayout) findViewById(R.id.wei_dian);
        send_msg = (FontButtonView) findViewById(R.id.send_msg);
        make_call = (FontButtonView) findViewById(R.id.make_call);
        line = findViewById(R.id.line1);
        mCars_fram = (FrameLayout) findViewById(R.id.cars_fram);
        mCar_des_fram = (FrameLayout) findViewById(R.id.car_des_fram);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        mCars = (FontTextView) findViewById(R.id.cars);
        mCardes = (FontTextView) findViewById(R.id.car_des);
        mTextplcae = (FontTextView) findViewById(R.id.text_plcae);
        mAuthFlagImg = findImageView(R.id.auth_flag);
        mSellCarCountTex = findFontTextView(R.id.selling);
        mPicContainerLin = (LinearLayout) findViewById(R.id.pic_container);
    }

    @Override
    public void setEvent() {
        bei_zhu.setOnClickListener(this);
        xiang_ce.setOnClickListener(this);
        wei_dian.setOnClickListener(this);
        send_msg.setOnClickListener(this);
        make_call.setOnClickListener(this);
        setOnRightClickListener(this);

        // Opens the full-size viewer with origin_path. Before the detail response arrives that
        // value is null, and the viewer shows its default head drawable instead.
        friend_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Tracing hooks. Each enter is paired with onClickEventExit before the handler
                // returns.
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(FriendsDetailActivity.this, ShowFriendHeadActivity.class);
                intent.putExtra("headimg", origin_path);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void initData() {
        mMobile = getIntent().getStringExtra("mobile");
        mUserId = getIntent().getStringExtra("user_id");
        /**判断查看的是否是自己的资料*/
        String myUserId = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        // On one's own profile the remark row, message and call buttons, and their separators are
        // hidden, since they only make sense for another user.
        if (TextUtils.equals(mUserId, myUserId)) {
            bei_zhu.setVisibility(View.GONE);
            send_msg.setVisibility(View.GONE);
            make_call.setVisibility(View.GONE);
            xian.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        friend_img.setDefaultImageResId(R.drawable.head_img);
        // The request is asynchronous. The profile fields stay empty, apart from the default head
        // image, until setMemInfo runs.
        requestMemInfo();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // One intent is created up front, and each case sets its target class and extras.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.wei_dian:
                // The shop row opens the viewer's own shop screen when the ids match. Otherwise it
                // opens the other user's shop, keyed by mobile.
                if (TextUtils.equals(mUserId, CarSourceApplication.getApplication().getShare().getString("user_id", ""))) {
                    intent.setClass(this, MyShopActivity.class);

                } else {
                    intent.setClass(this, HeShopActivity.class);
                    intent.putExtra("mobile", mMobile);
                }
                startActivity(intent);
                break;
            case R.id.bei_zhu:
                // The early return must call onClickEventExit itself to keep the trace's enter and
                // exit paired.
                if (memInfoModel == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                intent.setClass(this, FriendSetNoteActivity.class);
                intent.putExtra("remark", memInfoModel.getRemark());
                intent.putExtra("friend_id", memInfoModel.getUser_id());
                // The new remark comes back in onActivityResult under SET_NOTE_CODE.
                startActivityForResult(intent, SET_NOTE_CODE);
                break;
            case R.id.xiang_ce:
                if (memInfoModel == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                intent.setClass(this, PersonAlbumActivity.class);
                intent.putExtra("user_id", mUserId);
                intent.putExtra("user_img", imgPath);
                intent.putExtra("user_name", memInfoModel.getUser_name());
                intent.putExtra("mobile", mMobile);
                startActivity(intent);
                break;
            case R.id.send_msg:
                intent.setClass(this, ChatActivity.class);
                // The chat screen reads its settings from a Bundle stored under the "chat" extra:
                // chatType 1 and the shown user's id.
                Bundle bundle=new Bundle();
                bundle.putInt("chatType", 1);
                bundle.putString("userId", mUserId);
                intent.putExtra("chat",bundle );
                startActivity(intent);
                break;
            case R.id.make_call:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. An empty or null mobile shows a toast instead.
                if(TextUtils.isEmpty(mMobile)){
                    showToast("该用户没有填写手机号！");
                }else {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile));
                    startActivity(dialIntent);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned remark, read from the "nick" extra, updates the label and the model. If this
        // user is in the chat user cache, it also updates the cached nick and then calls addM on
        // NewMessageRefreshContro.
        if (requestCode == SET_NOTE_CODE && resultCode == RESULT_OK) {
            String nick = data.getStringExtra("nick");
            nick_name.setText(nick);
            memInfoModel.setRemark(nick);
            SaveChatUserInfo.UserInfo userInfo = SaveChatUserInfo.getInstance().getUserInfo(mUserId);
            if (userInfo != null){
                userInfo.setNick(nick);
                NewMessageRefreshContro.get(FriendsDetailActivity.this).addM();
            }
        }
    }

    /**
     * 请求好友信息
     */
    private void requestMemInfo() {
        // Urls.getUrl builds the GET address with friend_id taken from the intent's user id.
        HashMap<String, Object> params = new HashMap<>();
        String friendId = mUserId;
        params.put("friend_id", friendId);
        NetWorking.getInstance(this).get(Urls.getUrl("/friend/v1/detail", params),
                new CarSourceCompileListener<NetFriendDetailModel>(this) {
                    @Override
                    public void success(NetFriendDetailModel result) {
                        setMemInfo(result);
                    }

                    @Override
                    public void error(String error) {

                    }
                });
    }

    /**
     * Original-size head image URL from the response, read by the avatar click handler.
     */
    private String origin_path;

    private void setMemInfo(NetFriendDetailModel result) {
        String name = result.getUser_info().getRemark();
        // Only a non-empty remark is cached into SaveChatUserInfo. The entry uses the user id as a
        // string key and also holds the head image and mobile city.
        // ChatLocalStorageHelper.setExpiredTime is then called for that id with the current time.
        if (!TextUtils.isEmpty(name)){
            SaveChatUserInfo.UserInfo userInfo = new SaveChatUserInfo.UserInfo(name, result.getUser_info().getHead_img(), "" + result.getUser_info().getUser_id());
            userInfo.setAddress(result.getUser_info().getMobile_city());
            SaveChatUserInfo.getInstance().putUserInfo("" + result.getUser_info().getUser_id(), userInfo);
            ChatLocalStorageHelper.getInstance().setExpiredTime("" + result.getUser_info().getUser_id(), System.currentTimeMillis());
        }

        origin_path = result.getUser_info().getOri_head_img();
        // For example, a shop_car_count of 3 gives "在售3辆车".
        mSellCarCountTex.setText("在售" + result.getShop_car_count() + "辆车");
        List<MomentPhotos> photoses = result.getMoment_photos();
        // Thumbnails are appended in response order, and the container is not cleared first.
        for (MomentPhotos photo : photoses) {
            String url = photo.getImg();
            addPicToContainer(url);
        }
        // The model is built from the same response. The actions that depend on memInfoModel work
        // from this point on.
        memInfoModel = HeadTransferUtil.transNetInfomEntry(result);
        //名字
        friend_name.setText(memInfoModel.getUser_name());
        //备注
        user_note = memInfoModel.getRemark();
        nick_name.setText(user_note);
        //图像
        imgPath = memInfoModel.getHead_img();
        // The server's phone replaces the intent's mobile, so later dial and shop clicks use it.
        mMobile = memInfoModel.getUser_phone();
        if (!TextUtils.isEmpty(imgPath)) {
            NetWorking.getInstance(FriendsDetailActivity.this).img(imgPath, friend_img);
        } else {
            friend_img.setBackgroundResource(R.drawable.head_img);
        }

        mTextplcae.setText(memInfoModel.getCar_place());
        if (TextUtils.isEmpty(memInfoModel.getCar_level()) && TextUtils.isEmpty(memInfoModel.getCar_kind())) {
            mCars_fram.setVisibility(View.GONE);
            mCar_des_fram.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(memInfoModel.getCar_level()) && TextUtils.isEmpty(memInfoModel.getCar_kind())) {
            mCar_des_fram.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(memInfoModel.getCar_level()) && !TextUtils.isEmpty(memInfoModel.getCar_kind())) {
            mCars_fram.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }

        mCardes.setText(memInfoModel.getCar_kind());
        mCars.setText(memInfoModel.getCar_level());
        int relationship = result.getUser_info().getRelationship();
        String userID = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        // A relationship of 1 leaves the right title text as it was. Any other value shows "加好友"
        // for another user and empty text on one's own profile.
        if (relationship != 1) {
            if (TextUtils.equals(userID, mUserId)) {
                setRightText("");
            } else {
                setRightText("加好友");
            }
        }

        // The badge shows only when the verify flag is exactly the string "1".
        if (TextUtils.equals("1", result.getUser_info().getIs_real_name_verify())) {
            mAuthFlagImg.setVisibility(View.VISIBLE);
        } else {
            mAuthFlagImg.setVisibility(View.GONE);
        }
    }

    /**
     * 加好友
     */
    public void addFriend(String name, String phone) {
        // Posts the logged-in user's id and auth_code from shared preferences, together with the
        // friend's mobile and name, to BASE_URL plus the add path.
        String user_Id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String authCode = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id",user_Id);
        params.put("auth_code",authCode);
        params.put("friend_mobile", phone);
        params.put("friend_name", name);
        NetWorking.getInstance(this).post(Urls.BASE_URL + "/friend/v1/add", params, new CarSourceCompileListener(this) {

            @Override
            public void success(String result) {
                showToast("添加好友成功，可在车商人脉找到该好友");
                // Clearing the right text removes the add-friend label after a successful add.
                setRightText("");
            }
        });
    }

    @Override
    public void onClickRight() {
        // The right title text is set only inside setMemInfo, which also assigns memInfoModel, so
        // the name and phone come from the loaded profile.
        String name = memInfoModel.getUser_name();
        String phone = memInfoModel.getUser_phone();
        addFriend(name,phone);
    }

    @Override
    public void onClickRightImageView() {

    }

    // 用来把朋友的图片添加到相册
    private void addPicToContainer(String picUrl) {
        // Each thumbnail is a square of the height52 dimension with a left margin of width8. The
        // width uses getDimensionPixelSize, which rounds, and the height uses
        // getDimensionPixelOffset, which truncates.
        NetworkImageView img = new NetworkImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(
                        R.dimen.height52), getResources()
                .getDimensionPixelOffset(R.dimen.height52));
        lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.width8), 0, 0, 0);
        img.setLayoutParams(lp);
        NetWorking.getInstance(this).img(picUrl, img);
        mPicContainerLin.addView(img);
    }

    /**
     * Each lifecycle override reports to the tracing agent before delegating to the base class.
     */
    @Override     public void onPostCreate(Bundle savedInstanceState) {         NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());         super.onPostCreate(savedInstanceState);     }


    @Override     public void onPostResume() {         NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());         super.onPostResume();     }


    /**
     * Activity start and stop are reported to the application state monitor by class name.
     */
    @Override    public void onStart() {        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());        super.onStart();    }

    @Override    public void onStop() {       NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());       super.onStop();    }}
