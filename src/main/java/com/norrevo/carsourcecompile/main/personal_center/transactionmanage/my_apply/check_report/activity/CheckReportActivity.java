/*
 * Shows a vehicle inspection report: initData reads the "vin" and "detect_id" intent extras and
 * sends one GET request, and the success callback fills the text rows, the photo pager, the rating
 * label and the stamp image from the parsed CheckReportEntity. Taps on the eight check rows or the
 * detail block open ShowCheckReportActivity with a step number, but only after a response has been
 * stored in mCheckReportEntity. Sharing is a round trip: the title's right image opens a contact
 * picker, the picker's callback returns comma-joined chat ids as a result, and onActivityResult
 * posts them to the share endpoint. The response fields mRate, mPhotoList and mCurrentState are
 * shared between the callback and the click handlers.
 */
package com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.ExViewPager;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendCallBack;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.Model.CheckReportEntity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class CheckReportActivity extends BaseActivity implements View.OnClickListener, TitleView.OnClickRightListener,
        TraceFieldInterface {

    /**
     * The eight rows map to steps 1 to 8 in onClick; mDital maps to step 0.
     */
    private RelativeLayout mCheck1, mCheck2, mCheck3, mCheck4, mCheck5, mCheck6, mCheck7, mCheck8;
    private LinearLayout mDital;
    private FontTextView mCar_city_tv, mBian_su_xiang_tv, mShang_pai_shi_jian_tv, mPai_fang_biao_zhun_tv,
            mXing_shi_gong_li_tv, mChe_liang_pai_liang_tv;
    private FontTextView mShigu_tv, mFadong_tv, mJiashi_tv, mQidong_tv, mLushi_tv, mDipan_tv, mGongneng_tv, mWaiguan_tv,
            mJibie;
    private FontTextView mUser_name, mDetect_level, mComment,
            mPingjiguize;
    private ExViewPager mCar_pic_vp;
    private FontTextView mCar_photo_title_tv;
    private FontTextView mZixunchekuang;
    private FontTextView mPhoto_num_tv;
    private LinearLayout mView_Jianding;
    private FontTextView mCompany_nameTex;
    /**
     * The "" start value only holds until initData, which overwrites it with the "vin" extra (null
     * if the extra is absent). Both the report request and the share request send it.
     */
    private String mVin = "";
    /**
     * The picker callback sets this result code together with the "share_to" extra;
     * onActivityResult acts only when it arrives paired with REQUEST_CODE.
     */
    public static final int RESULT_CODE = 0x110;
    public static final int REQUEST_CODE = 0x111;
    /**
     * initData sets this to "A" and the response replaces it with rate_no, so a tap on the
     * rating-rule row before the response arrives passes "A" to Rate_Rule_Activity.
     */
    private String mRate;
    private NetworkImageView mHeadImage;
    private ImageView mYinzhang;
    /**
     * Stays null until the first successful response; gotoShowCheckReport returns early while it
     * is null.
     */
    private CheckReportEntity mCheckReportEntity;
    /**
     * Zero-based index of the visible photo page, updated by the pager callback and sent as "pos"
     * when a photo is tapped.
     */
    private int mCurrentState;
    /**
     * The same list that is handed to the pager, so the browse screen receives the photos in page
     * order.
     */
    private ArrayList<String> mPhotoList;
    private String mDetectID = "";

    @Override
    public void findView() {
        setTitleViewText("检测报告");
        setRightImageView(R.drawable.share);
        setOnRightClickListener(this);
        setContentView(R.layout.check_report_aty);
        mCheck1 = (RelativeLayout) findViewById(R.id.check1);
        mCheck2 = (RelativeLayout) findViewById(R.id.check2);
        mCheck3 = (RelativeLayout) findViewById(R.id.check3);
        mCheck4 = (RelativeLayout) findViewById(R.id.check4);
        mCheck5 = (RelativeLayout) findViewById(R.id.check5);
        mCheck6 = (RelativeLayout) findViewById(R.id.check6);
        mCheck7 = (RelativeLayout) findViewById(R.id.check7);
        mCheck8 = (RelativeLayout) findViewById(R.id.check8);
        mDital = (LinearLayout) findViewById(R.id.dital);
        mCar_city_tv = (FontTextView) findViewById(R.id.mCar_city_tv);
        mBian_su_xiang_tv = (FontTextView) findViewById(R.id.mBian_su_xiang_tv);
        mShang_pai_shi_jian_tv = (FontTextView) findViewById(R.id.mShang_pai_shi_jian_tv);
        mPai_fang_biao_zhun_tv = (FontTextView) findViewById(R.id.mPai_fang_biao_zhun_tv);
        mXing_shi_gong_li_tv = (FontTextView) findViewById(R.id.mXing_shi_gong_li_tv);
        mChe_liang_pai_liang_tv = (FontTextView) findViewById(R.id.mChe_liang_pai_liang_tv);
        mShigu_tv = (FontTextView) findViewById(R.id.shigupaicha);
        mFadong_tv = (FontTextView) findViewById(R.id.fadongjicangjiancha);
        mJiashi_tv = (FontTextView) findViewById(R.id.jiashicangjiancha);
        mQidong_tv = (FontTextView) findViewById(R.id.qidongjiancha);
        mLushi_tv = (FontTextView) findViewById(R.id.lushijiancha);
        mDipan_tv = (FontTextView) findViewById(R.id.dipanjiancha);
        mGongneng_tv = (FontTextView) findViewById(R.id.gongnengbujian);
        mWaiguan_tv = (FontTextView) findViewById(R.id.waiguanjiance);
        mJibie = (FontTextView) findViewById(R.id.jibie);
        mHeadImage = (NetworkImageView) findViewById(R.id.head_image);
        mUser_name = (FontTextView) findViewById(R.id.user_name);
        mDetect_level = (FontTextView) findViewById(R.id.detect_level);
        mComment = (FontTextView) findViewById(R.id.comment);
        mYinzhang = (ImageView) findViewById(R.id.yinzhang);
        mPingjiguize = (FontTextView) findViewById(R.id.pingjiguize);
        mCar_photo_title_tv = (FontTextView) findViewById(R.id.mCar_photo_title_tv);
        mCar_pic_vp = (ExViewPager) findViewById(R.id.mCar_pic_vp);
        mPhoto_num_tv = (FontTextView) findViewById(R.id.mPhoto_num_tv);
        mZixunchekuang = findFontTextView(R.id.zixunchekuang);
        mView_Jianding = (LinearLayout) findViewById(R.id.mView_Jianding);
        mCompany_nameTex = findFontTextView(R.id.company_name);
    }

    @Override
    public void setEvent() {
        mCheck1.setOnClickListener(this);
        mCheck2.setOnClickListener(this);
        mCheck3.setOnClickListener(this);
        mCheck4.setOnClickListener(this);
        mCheck5.setOnClickListener(this);
        mCheck6.setOnClickListener(this);
        mCheck7.setOnClickListener(this);
        mCheck8.setOnClickListener(this);
        mDital.setOnClickListener(this);
        mPingjiguize.setOnClickListener(this);
        mZixunchekuang.setOnClickListener(this);

    }

    @Override
    public void initData() {
        mRate = "A";
        mCurrentState = 0;
        Intent intent = getIntent();
        mVin = intent.getStringExtra("vin");
        mDetectID = intent.getStringExtra("detect_id");
        requestCheckReport();
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // The tracing hooks wrap the whole dispatch, and no case returns early, so the exit call
        // runs for every view id, including ids the switch does not match.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.check1:
                gotoShowCheckReport(1);
                break;
            case R.id.check2:
                gotoShowCheckReport(2);
                break;
            case R.id.check3:
                gotoShowCheckReport(3);
                break;
            case R.id.check4:
                gotoShowCheckReport(4);
                break;
            case R.id.check5:
                gotoShowCheckReport(5);
                break;
            case R.id.check6:
                gotoShowCheckReport(6);
                break;
            case R.id.check7:
                gotoShowCheckReport(7);
                break;
            case R.id.check8:
                gotoShowCheckReport(8);
                break;
            case R.id.pingjiguize:
                Intent i = new Intent();
                i.putExtra("rate", mRate);
                i.setClass(this, Rate_Rule_Activity.class);
                startActivity(i);
                break;
            case R.id.zixunchekuang:
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only when the app holds the CALL_PHONE permission.
                Intent intvia = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-55501234"));
                startActivity(intvia);
                break;
            case R.id.dital:
                gotoShowCheckReport(0);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * step is 1 to 8 for the eight check rows and 0 for the detail block. Until a report response
     * has set mCheckReportEntity, a tap opens nothing.
     */
    private void gotoShowCheckReport(int step) {
        if (mCheckReportEntity == null) {
            return;
        }
        // The detect id comes from the response entity, not from the "detect_id" intent extra, so
        // the detail screen uses whatever id the server returned.
        Intent intent = new Intent(this, ShowCheckReportActivity.class);
        intent.putExtra("step", step);
        intent.putExtra("detect_id", mCheckReportEntity.getDetect_id());
        startActivity(intent);
    }

    /**
     * 请求检测报告
     */
    private void requestCheckReport() {
        // user_id and auth_code are read from the application's shared preferences, defaulting to
        // "" when absent. vin and detect_id are sent as given and may be null if the extras were
        // missing.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        params.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));

        params.put("vin", mVin);
        params.put("detect_id", mDetectID);
        // Urls.getUrl builds the GET URL from the params map, and the listener is typed so that
        // success receives an already parsed CheckReportEntity.
        NetWorking.getInstance(this).get(Urls.getUrl("/detect/v1/get_detect_info", params),
                new CarSourceCompileListener<CheckReportEntity>(this) {
                    @Override
                    public void success(CheckReportEntity result) {
                        // The base listener's success runs first, before any views are touched.
                        super.success(result);
                        mCheckReportEntity = result;
                        mPhotoList = result.getImages();
                        setExViewPagerData(result.getImages());
                        String shi_gu = result.getAccident_car();
                        String fire_flag = result.getFire_flag();
                        String water_flag = result.getWater_flag();
                        Log.e("ws", "shigu  :" + shi_gu + "   fir " + fire_flag + "----" + water_flag);
                        // The block is shown only when accident_car is "1" and both fire_flag and
                        // water_flag are "0". For example "1","0","0" shows it and "1","0","1"
                        // hides it. TextUtils.equals accepts nulls, so a missing flag also hides
                        // it.
                        if (TextUtils.equals(shi_gu, "1") && TextUtils.equals(fire_flag, "0") &&
                                TextUtils.equals(water_flag, "0")) {
                            mView_Jianding.setVisibility(View.VISIBLE);
                        } else {
                            mView_Jianding.setVisibility(View.GONE);
                        }

                        mCompany_nameTex.setText(result.getCompany_name() + "车辆检测报告");
                        mCar_photo_title_tv.setText(result.getTitle_name());
                        mCar_city_tv.setText("车所在地：" + result.getCar_city());
                        mBian_su_xiang_tv.setText("变速箱：" + result.getGear_box());
                        mShang_pai_shi_jian_tv.setText("上牌时间：" + result.getLicence_date());
                        mPai_fang_biao_zhun_tv.setText("排放标准：" + result.getEmission_standard());
                        mXing_shi_gong_li_tv.setText("行驶里程：" + result.getMileage());
                        mChe_liang_pai_liang_tv.setText("车辆排量：" + result.getDisplacement());
                        // The label's current text is edited in place: every 'A' character becomes
                        // the first character of rate_no. For example, current text "A级" with
                        // rate_no "C" gives "C级". Because the edit starts from the current text,
                        // it changes nothing once no 'A' is left.
                        String jibieText = mJibie.getText().toString();
                        if (!TextUtils.isEmpty(result.getRate_no())) {
                            String NewStr = jibieText
                                    .replace('A', result.getRate_no().charAt(0));
                            mJibie.setText(NewStr);
                        }
                        // Stored unconditionally, so mRate can become empty or null when the
                        // response has no rate.
                        mRate = result.getRate_no();

                        // Each category follows the same pattern: when the problem count is "0"
                        // the layout's own text stays; otherwise the row shows "problem项/total项"
                        // with the span colouring the count and the first 项 red. For example
                        // problem "2" and total "15" give "2项/15项", indexOf("项") is 1, and the
                        // span covers indices 0 to 2, that is "2项".
                        if (!result.getAccident_problem_count().equals("0")) {
                            String str = result.getAccident_problem_count() + "项/" + result.getAccident_count()
                                    + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mShigu_tv.setText(t1);
                        }
                        if (!result.getProfile_problem_count().equals("0")) {
                            String str = result.getProfile_problem_count() + "项/" + result.getProfile_count()
                                    + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mWaiguan_tv.setText(t1);
                        }
                        if (!result.getEngine_problem_count().equals("0")) {
                            String str = result.getEngine_problem_count() + "项/" + result.getEngine_count()
                                    + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mFadong_tv.setText(t1);
                        }
                        if (!result.getCockpit_problem_count().equals("0")) {
                            String str = result.getCockpit_problem_count() + "项/" + result.getCockpit_count()
                                    + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mJiashi_tv.setText(t1);
                        }
                        if (!result.getLaunch_problem_count().equals("0")) {
                            String str = result.getLaunch_problem_count() + "项/" + result.getLaunch_count()
                                    + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mQidong_tv.setText(t1);
                        }
                        if (!result.getLaunch_problem_count().equals("0")) {
                            String str = result.getLaunch_problem_count() + "项/" + result.getLaunch_count()
                                    + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mQidong_tv.setText(t1);
                        }
                        // The road-test pair fills mLushi_tv with the same format and red span as
                        // the rows above.
                        if (!result.getRoad_test_problem_count().equals("0")) {
                            String str = result.getRoad_test_problem_count() + "项/"
                                    + result.getRoad_test_count() + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mLushi_tv.setText(t1);
                        }
                        if (!result.getChassis_problem_count().equals("0")) {
                            String str = result.getChassis_problem_count() + "项/" + result.getChassis_count()
                                    + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mDipan_tv.setText(t1);
                        }
                        if (!result.getComponent_problem_count().equals("0")) {
                            String str = result.getComponent_problem_count() + "项/"
                                    + result.getComponent_count() + "项";
                            SpannableString t1 = new SpannableString(str);
                            t1.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("项") + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mGongneng_tv.setText(t1);
                        }


                        if (result.getHead_image().length() != 0) {
                            NetWorking.getInstance(CheckReportActivity.this).img(result.getHead_image(), mHeadImage);
                        } else {
                            NetWorking.getInstance(CheckReportActivity.this).img("drawable://2130837658",
                                    mHeadImage);
                        }
                        mUser_name.setText(result.getUser_name());
                        mDetect_level.setText(result.getDetect_level());
                        mComment.setText(result.getComment());
                        // The stamp image is picked by exact match against "A" to "D"; any other
                        // rate value leaves the stamp view as the layout defines it.
                        if (result.getRate_no().equals("A")) {
                            mYinzhang.setImageResource(R.drawable.yinzhanga);
                        }
                        if (result.getRate_no().equals("B")) {
                            mYinzhang.setImageResource(R.drawable.yinzhangb);
                        }
                        if (result.getRate_no().equals("C")) {
                            mYinzhang.setImageResource(R.drawable.yinzhangc);
                        }
                        if (result.getRate_no().equals("D")) {
                            mYinzhang.setImageResource(R.drawable.yinzhangd);
                        }

                    }
                });
    }


    /**
     * Builds one NetworkImageView per URL, cropped to fill, with a placeholder shown until the
     * loader finishes. The views go into the pager in list order, and the counter starts at
     * "1/size" because the pager opens on the first page.
     */
    private void setExViewPagerData(final List<String> imageList) {
        List<NetworkImageView> networkimageList = new ArrayList<NetworkImageView>();
        for (String imageUrl : imageList) {
            NetworkImageView niv = new NetworkImageView(this);
            niv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            niv.setDefaultImageResId(R.drawable.car_loding);
            niv.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Intent intent = new Intent();
                    // mPhotoList and mCurrentState are read when the tap happens, not when the
                    // listener is created. Since the tap lands on the visible page, the browse
                    // screen opens at that page's index.
                    intent.putStringArrayListExtra("photoList", mPhotoList);
                    intent.putExtra("pos", mCurrentState);
                    intent.setClass(CheckReportActivity.this, BrowsePicActivity.class);
                    startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            NetWorking.getInstance(CheckReportActivity.this).img(imageUrl, niv);
            networkimageList.add(niv);
        }
        mPhoto_num_tv.setText("1/" + imageList.size());
        // setBuilder gives the pager its page views and the two indicator drawables (focused
        // first, normal second); execute is called only after the builder is set.
        mCar_pic_vp.setBuilder(new ExViewPager.Builder().setAdsModels(networkimageList).setIndicationConversionPic(
                new int[]{com.norrevo.extend.R.drawable.dot_foused, com.norrevo.extend.R.drawable.dot_common}));
        mCar_pic_vp.execute();
        mCar_pic_vp.setPhotoNumCallBack(new ExViewPager.PhotoNumCallBack() {

            @Override
            public void showPhotoNum(int photoNum) {
                // photoNum is zero-based, so with five images photoNum 2 shows "3/5". It is also
                // stored for the tap handler.
                mCurrentState = photoNum;
                mPhoto_num_tv.setText((photoNum + 1) + "/" + imageList.size());

            }
        });
    }

    @Override
    public void onClickRight() {
    }

    @Override
    public void onClickRightImageView() {
        // fetchSelectFriend returns the picker activity class to launch. The callback runs later
        // inside that picker, passed in as current. An empty or null selection shows a toast and
        // leaves the picker open. Otherwise the chat ids are joined with commas (ids a, b, c give
        // "a,b,c"), set as the "share_to" extra with RESULT_CODE on the picker, and the picker
        // finishes, which delivers the result here.
        Class contactClass = AddressProxy.instance().fetchSelectFriend("通讯录", null, new AdsFriendCallBack() {
            @Override
            public void selectFriend(List<ContactEntity> contactEntities, BaseActivity current) {

                if (contactEntities == null || contactEntities.size() < 1) {
                    showToast("请选择联系人");
                    return;
                } else {
                    int count = contactEntities.size();
                    StringBuilder sb = new StringBuilder();
                    String chatId;
                    for (int i = 0; i < count; i++) {
                        chatId = contactEntities.get(i).getChatId();
                        if (i == 0) {
                            sb.append(chatId);
                        } else {
                            sb.append("," + chatId);
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("share_to", sb.toString());
                    current.setResult(RESULT_CODE, intent);
                    current.finish();
                }
            }
        }, null);
        // 打开通讯录
        Intent intent = new Intent(this, contactClass);
        // REQUEST_CODE marks this launch so onActivityResult can tell the picker's result apart
        // from others.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE: {
                switch (resultCode) {
                    case RESULT_CODE:
                        String share_to = data.getStringExtra("share_to");
                        shareRequest(share_to);
                        break;
                }

                break;
            }
        }
    }

    /**
     * 分享
     *
     * @param share_to
     */
    private void shareRequest(String share_to) {
        // Posts the vin and the comma-joined chat ids as form fields, along with the stored user
        // credentials; detect_id is not sent. The success toast is the only response handling done
        // here.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
        params.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
        params.put("vin", mVin);
        params.put("share_to", share_to);
        // The share URL is formed by plain concatenation with BASE_URL, because the parameters
        // travel in the POST body instead of being built into the URL by Urls.getUrl.
        NetWorking.getInstance(this).post(Urls.BASE_URL + "/detect/v1/share", params,
                new CarSourceCompileListener(this) {
                    @Override
                    public void success(String result) {
                        showToast("分享成功");
                    }
                });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the activity's class name to the monitoring hooks before
        // calling through to the superclass.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The start and stop reports come in pairs, so the monitor can tell when this activity is
        // in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
