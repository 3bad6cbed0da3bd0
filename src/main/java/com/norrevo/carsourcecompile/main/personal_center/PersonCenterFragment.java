/*
 * Personal center screen: it shows the user's name, avatar, points, real-name badge, red-packet
 * balance and deposit, and opens the related sub-screens. The base fragment's hooks drive setup.
 * postView inflates the layout into the view field, which findView and setEvent then read to bind
 * rows to click handlers. init registers a local broadcast receiver and sets mContext before it
 * starts the network loads that use it. Profile fields cached by requestUserDetilInfor (name,
 * avatar path, city, points) are later handed to PersonalSetActivity and New_My_Integration as
 * intent extras. Showing the fragment again refreshes deposit, points and balance, and resuming it
 * re-reads the badge flag.
 */
package com.norrevo.carsourcecompile.main.personal_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.auction.auctionmanager.model.Net_Auction_Money_Model;
import com.norrevo.carsourcecompile.main.personal_center.app_recommend.App_RecommendActivity;
import com.norrevo.carsourcecompile.main.personal_center.collect.CollectVc;
import com.norrevo.carsourcecompile.main.personal_center.depositmanage.AuctionManager_AuctionManagerActivity_UI;
import com.norrevo.carsourcecompile.main.personal_center.my_infor.PersonalSetActivity;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.New_My_Integration;
import com.norrevo.carsourcecompile.main.personal_center.mycar.MyCarVc;
import com.norrevo.carsourcecompile.main.personal_center.setting.SettingAc;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.TransactionManageAc;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.easemob.redpacketsdk.RPCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.callback.BalanceCallback;
import com.easemob.redpacketsdk.presenter.impl.BalancePresenter;
import com.easemob.redpacketui.utils.RedPacketUtil;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Action string the receiver below listens for. Any local broadcast with this action makes the
     * fragment reload the profile.
     */
    public static final String USRE_INFO_CHANGE = "com.example.zhihuangtongerqi.USRE_INFO_CHANGE";

    private View view;
    private RelativeLayout mPercentage;
    private NetworkImageView mTouxiang;
    private FontTextView mName, mJifen;
    protected RelativeLayout mMyIntegral;
    /**
     * imgPath, user_nick and mCity stay null until the profile request succeeds. Clicking the
     * profile row before then sends null extras.
     */
    private String imgPath;
    private Context mContext;
    /**
     * Only the profile response sets this number, and it is forwarded to the points screen. The
     * label text is set separately by requestJiFen.
     */
    private int mIntegral;//我的积分
    private boolean isAuthName;
    private RelativeLayout mLinQIanRl;
    private ImageView mAuthLogoImg;
    private LocalBroadcastManager mLocalBroadcastManager;
    private String user_nick;
    private String mCity;

    @Override
    public void findView() {
        // view is non-null here only because postView has already inflated the layout.
        mPercentage = (RelativeLayout) view.findViewById(R.id.percentages);
        mTouxiang = (NetworkImageView) view.findViewById(R.id.touxiang);
        mName = (FontTextView) view.findViewById(R.id.personName);
        mJifen = findFontTextView(R.id.jifen);
        mMyIntegral = (RelativeLayout) view.findViewById(R.id.mWodejifen_rl);
        mMyIntegral.setOnClickListener(this);
        mLinQIanRl = (RelativeLayout) view.findViewById(R.id.ling_qian);

        // Placeholder the avatar view shows while it has no loaded image.
        mTouxiang.setDefaultImageResId(R.drawable.default_contact_bg);
        mAuthLogoImg = (ImageView) view.findViewById(R.id.auth_logo);

        // These rows each start their own activity directly, without the shared onClick switch.
        findView(R.id.tranmanage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TransactionManageAc.class));
            }
        });

        findView(R.id.collect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CollectVc.class));
            }
        });

        findView(R.id.mycar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyCarVc.class));
            }
        });

        findView(R.id.recommend).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), App_RecommendActivity.class));
            }
        });

        findView(R.id.setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingAc.class));
            }
        });

        // The row with id integral opens the deposit management screen. The points row
        // mWodejifen_rl goes through onClick instead.
        findView(R.id.integral).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AuctionManager_AuctionManagerActivity_UI.class));
            }
        });
    }

    @Override
    public void setEvent() {
        // The profile row and the points row set up in findView share this fragment's onClick.
        // That is why onClick switches on the view id.
        mPercentage.setOnClickListener(this);
        mLinQIanRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The change-balance row hands off to the red packet SDK's own screen.
                RedPacketUtil.startChangeActivity(getActivity());
            }
        });
    }

    /**
     * Reloads the profile whenever a USRE_INFO_CHANGE broadcast arrives, so edits made elsewhere
     * show up while this fragment is alive.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            requestUserDetilInfor();
        }
    };

    @Override
    public void init() {
        // The receiver is registered here and unregistered in onDestroy. It therefore stays active
        // while the fragment is hidden.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(USRE_INFO_CHANGE);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);

        // Starts at 0, so opening the points screen before the profile arrives passes 0.
        mIntegral = 0;
        // Must come before requestUserDetilInfor and requestJiFen, which build their requests and
        // listeners with mContext.
        mContext = getActivity();
        requestUserDetilInfor();
        requestJiFen();
        showAuth();
        requestMoney();
        requestNetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public Object postView() {
        view = View.inflate(getActivity(), R.layout.personcenter_layout, null);
        return view;
    }

    // 获取保证金数据
    public void requestNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Sends no query parameters. The response fills the deposit label with the server's
        // total_money text as returned.
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/auctionhall/v1/insurance_detail", params),
                new CarSourceCompile2Listener<Net_Auction_Money_Model>(getActivity()) {
                    @Override
                    public void success(Net_Auction_Money_Model net_auction_money_model) {
                        // super.success runs first, so the base listener's own handling comes
                        // before the label update.
                        super.success(net_auction_money_model);
                        TextView deposit = findFontTextView(R.id.deposit);
                        deposit.setText(net_auction_money_model.getTotal_money());
                        Log.e("保证金：", net_auction_money_model.getTotal_money());
                    }

                    @Override
                    public boolean isDialogShow() {
                        // Unlike the other requests here, this listener returns true for
                        // isDialogShow.
                        return true;
                    }
                }

        );
    }

    /**
     * @return void
     * @Title: showAuth
     * @Description: 显示认证图标
     */
    public void showAuth() {
        // Only the stored value "1" shows the badge. A missing key defaults to "" and hides it.
        String auth = CarSourceApplication.getApplication().getShare().getString("is_real_name", "");
        if (TextUtils.equals("1", auth)) {
            mAuthLogoImg.setVisibility(View.VISIBLE);
        } else {
            mAuthLogoImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a verification finished in another activity shows up when
        // the user returns.
        showAuth();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible. The profile is not re-requested here; it is
        // reloaded only through the broadcast receiver.
        if (!hidden) {
            requestNetData();
            requestJiFen();
            requestMoney();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case fills in the target class and its extras on this one intent, which is started
        // after the switch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.percentages:
                String real_name = CarSourceApplication.getApplication().getShare().getString("real_name", "");
                String auth = CarSourceApplication.getApplication().getShare().getString("is_real_name", "");
                // Same "1" rule as showAuth, read fresh from shared preferences at click time.
                if (TextUtils.equals("1", auth)) {
                    isAuthName = true;
                } else {
                    isAuthName = false;

                }
                intent.setClass(getActivity(), PersonalSetActivity.class);
                intent.putExtra("img", imgPath);
                intent.putExtra("remark", user_nick);// 昵称

                intent.putExtra("isAuth", isAuthName);
                intent.putExtra("real_name", real_name);
                intent.putExtra("city", mCity);
                break;

            case R.id.mWodejifen_rl:
                intent.setClass(getActivity(), New_My_Integration.class);
                // Passes the profile's points value, or 0 if no profile has loaded yet.
                intent.putExtra("Jifenvalue", mIntegral);
                break;
            default:
                break;

        }

        startActivity(intent);
    }

    private static final int RETRY_COUNT = 10;
    private static final int RETRY_DELAY_TIME = 1000;

    /**
     * @return void
     * @Title: requestMoney
     * @Description: 红包sdk获取余额
     */
    private void requestMoney() {

        // The balance is asked for only after the SDK token is set up successfully. Token and
        // balance errors are both ignored, so the label keeps its old text.
        RedPacket.getInstance().initRPToken(RedPacketUtil.getTokenData(), new RPCallback() {
            @Override
            public void onSuccess() {
                // The balance text goes into the first child of the change row, which must be a
                // TextView for the cast to succeed.
                BalancePresenter balancePresenter = new BalancePresenter(getActivity(), new BalanceCallback() {
                    @Override
                    public void showBalance(String balance) {
                        ((TextView) mLinQIanRl.getChildAt(0)).setText(balance);
                    }

                    @Override
                    public void showCertificationState(int state, int stateType, String certifyUrl) {
                    }

                    @Override
                    public void onError(String error_code, String error_message) {
                    }
                });
                balancePresenter.getBalance();
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * @return void
     * @Title: requestUserDetilInfor
     * @Description: 获取用户个人信息
     */
    private void requestUserDetilInfor() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        NetWorking.getInstance(mContext).get(Urls.getUrl("/user/v1/detail", params),
                new CarSourceCompileListener<PersonCenterEntity>(mContext) {
                    @Override
                    public void success(PersonCenterEntity result) {
                        // The user name doubles as the nickname that is passed to
                        // PersonalSetActivity under "remark".
                        user_nick = result.getUser_name();

                        // The points string is parsed as an int, so a response of "120" stores 120
                        // for the points screen.
                        mName.setText(result.getUser_name());
                        // 积分
                        mIntegral = Integer.parseInt(result.getIntegral());
                        // 头像
                        imgPath = result.getHead_image();
                        // 城市
                        mCity = result.getCity();
                        NetWorking.getInstance(mContext).img(imgPath, mTouxiang);

                        // If the cache has no record for this user id, one is built from the fresh
                        // name and avatar and stored. If a record already exists, only its address
                        // is updated.
                        SaveChatUserInfo.UserInfo userInfo = SaveChatUserInfo.getInstance().getUserInfo(result.getUser_id());
                        if (null == userInfo) {
                            userInfo = new SaveChatUserInfo.UserInfo(user_nick, imgPath, result.getUser_id());
                            SaveChatUserInfo.getInstance().putUserInfo(result.getUser_id(), userInfo);
                        }
                        userInfo.setAddress(mCity);
                    }

                    @Override
                    public void failure(String code) {

                    }
                });
    }

    private void requestJiFen() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        NetWorking.getInstance(mContext).get(Urls.getUrl("/user/v1/integral", params),
                new CarSourceCompileListener(mContext) {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // If the "integral" key is missing, getString throws JSONException.
                            // That is caught and printed, and the label stays unchanged.
                            mJifen.setText(obj.getString("integral"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }

                    @Override
                    public void failure(String code) {

                    }
                });
    }
}
