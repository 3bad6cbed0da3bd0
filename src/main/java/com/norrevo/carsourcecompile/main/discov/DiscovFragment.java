/*
 * Builds the discovery tab: a grid of tiles that each open another activity, plus badges and
 * sections whose visibility is set from several GET requests. findView binds the view fields that
 * setEvent then routes to onClick, so it has to run first. init starts the requests that run once
 * and registers the auction listener, while onResume and onHiddenChanged repeat most requests each
 * time the tab comes into view. Each network callback writes straight into the view fields. The
 * IS_NEED_ADS flag is shared between the refresh paths and the ad callback, so the banner is
 * requested again on each refresh until one ad response succeeds.
 */
package com.norrevo.carsourcecompile.main.discov;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.main.auction.AuctionActivity;
import com.norrevo.carsourcecompile.main.auction.auctionhall.model.AuctionHallModle;
import com.norrevo.carsourcecompile.main.auction.util.AuctionMessageHandle;
import com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment.FriendCircleActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.net_model.NetNewMomentModel;
import com.norrevo.carsourcecompile.main.discov.view.FindLayoutView;
import com.norrevo.carsourcecompile.main.home.batchcarsource.BatchCarSourceActivity;
import com.norrevo.carsourcecompile.main.home.batchcarsource.model.BatchCarSourceModel;
import com.norrevo.carsourcecompile.main.home.car_res.CarSourceActivity;
import com.norrevo.carsourcecompile.main.home.config_inquire.view.ConfigureDifferenceActivity;
import com.norrevo.carsourcecompile.main.home.first_page.CheckBaoXianWebViewActivity;
import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.norrevo.carsourcecompile.main.home.first_page.view.AdsView;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.home.new_car_price.NewCarPriceActivity;
import com.norrevo.carsourcecompile.main.home.peccancy_inquire.Illegal_query_Activity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.second_car_price.Second_Car_Price_acty;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity.CheckCarDetailActivity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tile itself, so all tile clicks land in onClick and are
 * told apart there by view id.
 */
public class DiscovFragment extends BaseFragment implements View.OnClickListener {

    private RoundAngleImageView mFriendImg;
    /**
     * Tile views; each one registered in setEvent maps to one case in onClick.
     */
    private FindLayoutView mPersonCarLayout, mMerchantLayout, mFriendCarLayout, mMyShopLayout,
            mCarRequestLayout, mBaoXianLayout, mRePairLayout, mWeiZhangLayout, mNewPriceLayout,
            mOldPriceLayout, mConfigLayout, mCarCheckLayout, mPackage_car;
    private ImageView mRequestFlagImg, mNew_message_flag;
    private FrameLayout mFriend_circle_fl, mJingJIaLayout;
    private TextView mNew_fc_count_tv;
    private ImageView mNew_fc_count_img;
    private NetworkImageView mWei_xiu_pay;
    private AdsView mAdsView;
    /**
     * Values for the "car_res" extra read by CarSourceActivity; only PERSON_CAR_RES is sent from
     * this fragment.
     */
    public static final int PERSON_CAR_RES = 1, FRIEND_CAR_RES = 2, MERCHANT_CAR_RES = 3;
    private LinearLayout mPiLayout;//批次车源

    /**
     * Starts at 1 so the first onResume asks for ads; the ad success callback sets it to 0, after
     * which onResume and onHiddenChanged skip the request.
     */
    private int IS_NEED_ADS = 1;//是否请求广告，1请求
    /**
     * Kept in a field so that onDestroyView can hand the same instance back to
     * AuctionMessageHandle for removal.
     */
    private AuctionMessageHandle.MessageChangeListener mMessageChangeListener;

    @Override
    public void findView() {
        // Every field used by setEvent and the callbacks is assigned here, so a layout missing one
        // of these ids would surface later as a null dereference, not here.
        mFriend_circle_fl = (FrameLayout) findView(R.id.mFriend_circle_fl);
        mNew_fc_count_tv = (TextView) findView(R.id.mNew_fc_count_tv);
        mNew_fc_count_img = (ImageView) findView(R.id.mNew_fc_count_img);
        mAdsView = (AdsView) findView(R.id.adsview);
        mPersonCarLayout = (FindLayoutView) findView(R.id.person_car);
        mMyShopLayout = (FindLayoutView) findView(R.id.my_shop);
        mCarRequestLayout = (FindLayoutView) findView(R.id.car_request);
        mBaoXianLayout = (FindLayoutView) findView(R.id.check_baoxian);
        mRePairLayout = (FindLayoutView) findView(R.id.check_repair);
        mWeiZhangLayout = (FindLayoutView) findView(R.id.check_weizhang);
        mNewPriceLayout = (FindLayoutView) findView(R.id.new_price);
        mOldPriceLayout = (FindLayoutView) findView(R.id.old_price);
        mConfigLayout = (FindLayoutView) findView(R.id.check_config);
        mRequestFlagImg = (ImageView) findView(R.id.car_request_flag);
        mFriendImg = (RoundAngleImageView) findView(R.id.friend_head);
        mCarCheckLayout = (FindLayoutView) findView(R.id.car_check);
        mWei_xiu_pay = (NetworkImageView) findView(R.id.mWei_xiu_pay);
        mPackage_car = (FindLayoutView) findView(R.id.package_car);
        mPiLayout = (LinearLayout) findView(R.id.pi_layout);
        mJingJIaLayout = (FrameLayout) findView(R.id.jing_jia_layout);
        // Uses the typed findImageView helper instead of findView plus a cast.
        mNew_message_flag = findImageView(R.id.new_message_flag);
    }

    @Override
    public void setEvent() {
        // The badge layout for the friend circle and the bidding frame are wired the same way as
        // the tiles, so both go through the id switch in onClick.
        mFriend_circle_fl.setOnClickListener(this);
        mPersonCarLayout.setOnClickListener(this);
        mMyShopLayout.setOnClickListener(this);
        mCarRequestLayout.setOnClickListener(this);
        mBaoXianLayout.setOnClickListener(this);
        mRePairLayout.setOnClickListener(this);
        mWeiZhangLayout.setOnClickListener(this);
        mNewPriceLayout.setOnClickListener(this);
        mOldPriceLayout.setOnClickListener(this);
        mConfigLayout.setOnClickListener(this);
        mCarCheckLayout.setOnClickListener(this);
        mPackage_car.setOnClickListener(this);
        mJingJIaLayout.setOnClickListener(this);
    }

    @Override
    public void init() {
        // Runs once per init. The auction message listener is registered here, once for each init
        // call, and removed again when the view is destroyed.
        getUnReadMatchs();
        getService();
        addMessageChangeListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These requests repeat on every resume, so the batch section and the bidding entry
        // reflect the server state each time the host comes back to the foreground.
        requestPiData();
        requestAuction();
        Log.e("adssss","----qqzou------");
        if (IS_NEED_ADS == 1) {
            Log.e("adssss","----sou------");
            requestAd();
        }
        // Refreshing the friend circle count here also restores badges that onClick hid, if the
        // server still reports new messages.
        requestFriendCircleNewMeesgeNumber();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AuctionMessageHandle.getInstance().removeMessageChangeListener(mMessageChangeListener);
    }

    @Override
    public Object postView() {
        return R.layout.frag_discov_layout;
    }

    @Override
    public void onClick(View v) {
        // Created up front but only filled and used by the person_car and my_shop cases; the other
        // cases build their own Intent.
        Intent carIntent = new Intent();
        switch (v.getId()) {
            case R.id.car_check:
                startActivity(new Intent(getActivity(), CheckCarDetailActivity.class));
                break;
            case R.id.mFriend_circle_fl:
                startActivity(new Intent(getActivity(), FriendCircleActivity.class));
                // Clears every friend circle badge right away when the circle is opened, without
                // waiting for the next count request.
                mNew_fc_count_tv.setText("");
                mNew_fc_count_tv.setVisibility(View.GONE);
                mFriendImg.setVisibility(View.GONE);
                mNew_fc_count_img.setVisibility(View.GONE);
                break;
            case R.id.person_car:
                // Tells CarSourceActivity which source list to show; here it is always
                // PERSON_CAR_RES (1).
                carIntent.putExtra("car_res", PERSON_CAR_RES);
                carIntent.setClass(getActivity(), CarSourceActivity.class);
                startActivity(carIntent);
                break;
            case R.id.package_car:
                startActivity(new Intent(getActivity(), BatchCarSourceActivity.class));
                break;
            case R.id.jing_jia_layout:
                startActivity(new Intent(getActivity(), AuctionActivity.class));
                // Opening the bidding screen hides its new message flag; the listener registered
                // in addMessageChangeListener can show it again.
                isShowAuctionFlag(false);
                break;
            case R.id.my_shop:
                carIntent.setClass(getActivity(), MyShopActivity.class);
                startActivity(carIntent);
                break;
            case R.id.car_request:
                startActivity(new Intent(getActivity(), VehiclePurchaseActivity.class));
                break;
            case R.id.check_baoxian:
                startActivity(new Intent(getActivity(), CheckBaoXianWebViewActivity.class));
                break;
            case R.id.check_repair:
                Intent intent = new Intent(getActivity(), RepairRecordInquiryActivity.class);
                startActivity(intent);
                break;
            case R.id.check_weizhang:
                startActivity(new Intent(getActivity(), Illegal_query_Activity.class));
                break;
            case R.id.new_price:
                startActivity(new Intent(getActivity(), NewCarPriceActivity.class));
                break;
            case R.id.old_price:
                startActivity(new Intent(getActivity(), Second_Car_Price_acty.class));
                break;
            case R.id.check_config:
                startActivity(new Intent(getActivity(), ConfigureDifferenceActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the tab becomes visible again; unlike onResume it rechecks unread matches
        // and does not re-run requestAuction.
        if (!hidden) {
            requestFriendCircleNewMeesgeNumber();
            getUnReadMatchs();
            requestPiData();
            if (IS_NEED_ADS == 1) {
                requestAd();
            }

        }
    }

    //请求朋友圈是否有新消息
    public void requestFriendCircleNewMeesgeNumber() {
        HashMap<String, Object> params = new HashMap<>();
        // The params map is empty, so the URL carries no query values; the callback turns off the
        // loading dialog through isDialogShow.
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/moments/v1/cof_new_msg", params),
                new CarSourceCompileListener<NetNewMomentModel>(getActivity()) {

                    @Override
                    public void success(NetNewMomentModel result) {
                        super.success(result);
                        String cof_new_msg = result.getCof_new_msg();
                        String has_new = result.getHas_new();
                        // A count of "0" hides the number; any other value, for example "3", is
                        // shown as the text of the badge.
                        if (TextUtils.equals("0", cof_new_msg)) {
                            mNew_fc_count_tv.setVisibility(View.GONE);
                        } else {
                            mNew_fc_count_tv.setVisibility(View.VISIBLE);
                            mNew_fc_count_tv.setText(cof_new_msg);
                        }
                        // has_new of "1" shows the avatar of the newest poster and the dot; any
                        // other value hides both.
                        if (TextUtils.equals("1", has_new)) {
                            mNew_fc_count_img.setVisibility(View.VISIBLE);
                            mFriendImg.setVisibility(View.VISIBLE);
                            String headUrl = result.getNew_user_info().getHead_img();
                            // An empty avatar URL falls back to the default contact background
                            // instead of loading an image.
                            if (TextUtils.isEmpty(headUrl)) {
                                mFriendImg.setBackgroundResource(R.drawable.default_contact_bg);
                            } else {
                                NetWorking.getInstance(DiscovFragment.this.getActivity()).img(headUrl, mFriendImg);
                            }

                        } else {
                            mFriendImg.setVisibility(View.GONE);
                            mNew_fc_count_img.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });

    }

    /**
     * 获取广告
     */
    private void requestAd() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Asks for the ads of the front page position; size is sent empty.
        params.put("advt_position", "quanzi_front_page");
        params.put("size", "");
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/advt/v1/front_page", params),
                new CarSourceCompileListener<AdsModel>(getActivity()) {

                    @Override
                    public void success(List<AdsModel> adsModels) {
                        // Set before the list is checked, so an empty or null ad list also stops
                        // later ad requests and leaves mAdsView as it was.
                        IS_NEED_ADS = 0;
                        if (adsModels != null && adsModels.size() > 0) {// 有广告
                            mAdsView.setVisibility(View.VISIBLE);
                            mAdsView.setBuilder(new AdsView.Builder().setAdsModels(adsModels).setIndicationConversionPic(
                                    new int[]{R.drawable.dot_focused, R.drawable.dot_normal}));
                            // Has the banner rotate every 10000 ms (10 s) on its own timer, with
                            // the two dot drawables used for the focused and normal page
                            // indicators.
                            mAdsView.delay_time = 10000;
                            mAdsView.isHasTimer = true;
                            mAdsView.execute();
                        }
                    }

                });
    }


    /**
     * 获取未读比配信息
     */
    private void getUnReadMatchs() {
        // Takes the raw JSON string response with no params; both counters must be present or
        // getInt throws and the flag keeps its last state.
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/requirement/v1/new_matches_count", null),
                new CarSourceCompileListener(getActivity()) {

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int new_cars_matches = jsonObject.getInt("new_cars_matches");
                            int new_reqs_matches = jsonObject.getInt("new_reqs_matches");
                            // The flag shows when either kind of match is new: 2 new car matches
                            // and 0 new requirement matches gives 2 > 0 and shows it; 0 and 0
                            // hides it.
                            if (new_cars_matches + new_reqs_matches > 0) {// 收到比配
                                mRequestFlagImg.setVisibility(View.VISIBLE);
                            } else {
                                mRequestFlagImg.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });

    }

    /**
     * Fetches the service cost and the picture for mWei_xiu_pay; only the picture changes the
     * view, while the cost is only written to the log.
     */
    private void getService() {
        Map<String, Object> params = new HashMap<>();
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/vin/v1/cost", params),
                new CarSourceCompileListener(getActivity()) {
                    @Override
                    public void success(String result) {
                        super.success(result);
                        try {
                            // An empty body is skipped, so the image keeps whatever it showed
                            // before.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject object = new JSONObject(result);
                                // optString gives an empty string when cost is absent, but
                                // getString throws when img is absent, which lands in the catch
                                // and skips the image load.
                                String cost = object.optString("cost");
                                String img = object.getString("img");
                                NetWorking.getInstance(DiscovFragment.this.getActivity()).img(img, mWei_xiu_pay);
                                Log.e("ws", "--cost:" + cost + "  img:" + img);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });
    }

    /**
     * Decides whether the batch car source section is shown, from the length of the bagList array.
     */
    public void requestPiData() {
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/pAuction/v1/bag_list", null),
                new CarSourceCompileListener<BatchCarSourceModel>(getActivity()) {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray jsonArray = object.getJSONArray("bagList");
                            // The array is parsed into models only to count them; a list of at
                            // least one bag shows mPiLayout, while a null or empty one hides it.
                            List<BatchCarSourceModel> list = ParseJsonUtil.parseResultJsonArray(jsonArray.toString(), BatchCarSourceModel.class);
                            if (list != null && list.size() > 0) {
                                mPiLayout.setVisibility(View.VISIBLE);
                            } else {
                                mPiLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }
                });
    }

    /**
     * 获取是否有竞价记录
     */
    private void requestAuction() {
        // Uses the second listener type, with no params map and no isDialogShow override.
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/auctionhall/v1/auction_show"),
                new CarSourceCompile2Listener<AuctionHallModle>(getActivity()) {

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String auctionCount = object.getString("auction_count");
                            // Any count other than "0" shows the bidding entry; a "0" count leaves
                            // the current visibility as it is, and a missing key throws into the
                            // catch.
                            if (!TextUtils.equals("0", auctionCount)) {
                                mJingJIaLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Keeps the new listener in mMessageChangeListener as it is passed to AuctionMessageHandle, so
     * the same instance can be removed later.
     */
    public void addMessageChangeListener() {
        AuctionMessageHandle.getInstance().addMessageChangeListener(mMessageChangeListener = new AuctionMessageHandle.MessageChangeListener() {
            @Override
            public void messageChange(Set<String> hallSet) {
                // A non-empty set of halls shows the flag; an empty set does nothing, so only the
                // bidding click in onClick hides it.
                if (hallSet.size() > 0) {
                    isShowAuctionFlag(true);
                }
            }
        });
    }

    /**
     * Maps true to VISIBLE and false to GONE on the flag for new auction messages.
     */
    private void isShowAuctionFlag(boolean isShow) {
        if (isShow) {
            mNew_message_flag.setVisibility(View.VISIBLE);
        } else {
            mNew_message_flag.setVisibility(View.GONE);
        }
    }
}
