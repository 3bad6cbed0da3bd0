/*
 * Edits the signed-in user's profile and business details: nickname, avatar, city, real-name
 * status, and several trade preferences picked through pop-up choosers. The overrides findView,
 * setEvent and initData bind views, route every row click to onClick, and seed the screen from the
 * launching intent before requestData fills in the stored business properties. The map mPrams
 * keeps the starting values. On back, isUnchanged compares that map with the screen, and any
 * difference opens a confirm dialog whose confirm button checks nickname and avatar, then posts
 * everything through commitData. A picked photo is compressed, shown at once, and uploaded, and
 * the uploaded path replaces imgPath, which both the change check and the submit read.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.db.DBOperation;
import com.norrevo.carsourcecompile.common.db.carbrand.CarBrandDataBaseHelper;
import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.UpLoadUtils;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.common.view.brandview.BrandPop;
import com.norrevo.carsourcecompile.main.home.car_res.model.CityEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.ProvinceEntity;
import com.norrevo.carsourcecompile.main.home.i_want_sell_car.view.AreaPopView;
import com.norrevo.carsourcecompile.main.personal_center.my_infor.auth.AuthNameActivity;
import com.norrevo.extend.activity.AlbumModel;
import com.norrevo.extend.activity.CustomAlbum;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.norrevo.net.updatafile.QiNiuProxy;
import com.norrevo.net.updatafile.UploadFileRetryPolicy;
import com.norrevo.net.updatafile.UploadFileShowPolicy;
import com.example.zhihuangtongerqi.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 设置资料
 *
 */
public class PersonalSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the real-name verification screen; onActivityResult reacts only when a
     * result carries this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 3001;
    /**
     * 头像
     */
    private NetworkImageView head_img;
    /**
     * 昵称
     */
    private FontEditView nick_edit;
    /**
     * 实名认证
     */
    private FrameLayout mAuthFrag;
    /**
     * 实名认证名字
     */
    private FontTextView mRealNameTex;

    /**
     * 城市位置
     */
    private FrameLayout mSelectCityFra;
    /**
     * 城市名字
     */
    private FontTextView mCityName;
    /**
     * 箭头图片
     */
    private ImageView mJianTouImg;
    /**
     * 认证标记Image
     */
    private ImageView mAuthLogoImg;

    /**
     * 主营价位
     */
    private FrameLayout zhu_ying_priceFra;
    private FontTextView zhu_priceTex;
    /**
     * 主营车龄
     */
    private FrameLayout zhu_ying_yearFra;
    private FontTextView zhu_yearTex;
    /**
     * 关注车品牌
     */
    private FrameLayout car_brandFra;
    private FontTextView care_brand_nameTex;
    /**
     * 经营模式
     */
    private FrameLayout jing_ying_modeFra;
    private FontTextView mode_nameTex;
    /**
     * 经营规模
     */
    private FrameLayout jing_ying_gui_moFra;
    private FontEditView gui_mo_nameEt;
    /**
     * 经营年限
     */
    private FrameLayout jing_ying_yearFra;
    private FontEditView jing_yearEt;
    /**
     * 排放标准
     */
    private FrameLayout pai_fangFra;
    private FontTextView pai_fang_nameTex;
    /**
     * 特经营
     */
    private FrameLayout te_jing_yingFra;
    private FontTextView te_jing_nameTex;

    /**
     * 传过来的图片
     */
    private String imgPath = "";
    /**
     * 二维的城市数据集合
     */
    private List<List<ProvinceEntity>> mLists;

    /**
     * 上传图片时的进度框
     */
    private NetWorkProgressDialog mProgressDialog;

    /**
     * 字母表数据
     */
    private List<String> letterList;
    /**
     * 城市对象的集合
     */
    private List<CityEntity> cityEntityList;
    /**
     * 选择主营价位dialog
     */
    private OptionPopView mPricePop;
    /**
     * Passed to OptionPopView together with serverPrices, so the label at an index goes with the
     * code at the same index, for example index 2 with "3". requestData turns a server code back
     * into an index with main_price - 1.
     */
    private String[] localPrices = {"低价位段（5万及以下）", "中低价位段（5万-10万）", "中价位段（10万-15万）", "中高价位段（15万-25万）", "高价位段（25万-50万）", "豪华车（50万以上）"};
    private String[] serverPrices = {"1", "2", "3", "4", "5", "6",};
    /**
     * 主营年限
     */
    private OptionPopView mYearPop;
    /**
     * Paired by index with serverYears in the same way. A stored main_life of 4 becomes selection
     * index 3, which is the last label.
     */
    private String[] localYears = {"1-3年", "3-5年", "5-10年", "全年限"};
    private String[] serverYears = {"1", "2", "3", "4"};

    /**
     * 最初传过来的几个资料数据
     */
    private HashMap<String, String> mPrams;
    private String nickName;
    private int mSize;

    /**
     * 经营主体
     */
    private MultipleChoicePopView mModePop;
    private String[] localModes = {"批发零售", "零售", "批零兼营", "中介", "寄售"};
    /**
     * 排放标准
     */
    private MultipleChoicePopView mDischargePop;
    private String[] localDischarges = {"国一", "国二", "国三", "国四", "国五"};
    /**
     * 特经营
     */
    private MultipleChoicePopView mManagePop;
    private String[] localManages = {"老爷车", "下线车", "面包车", "皮卡车", "其他"};
    /**
     * 关注车品牌
     */
    private BrandHobbyPop mBrandHobbyPop;
    /**
     * 选择城市的dialog
     */
    private AreaPopView mCarLocationPop;
    /**
     * Comma-joined brand ids, for example "12,34". They are set either from requestData or from
     * the brand picker, sent as interested_brand, and compared in isUnchanged. The value stays
     * empty until one of those sets it.
     */
    private String mBrandIds = "";

    /**
     * Looks up every view field the other methods use. setEvent and initData dereference these
     * fields, so this must run before them.
     */
    @Override
    public void findView() {
        setTitleViewText("我的资料");
        setContentView(R.layout.personal_info_layout);
        nick_edit = (FontEditView) findViewById(R.id.nick_name);
        head_img = (NetworkImageView) findViewById(R.id.head_image);
        // The placeholder shows until the image loader fills the view, and whenever the intent
        // carries no avatar.
        head_img.setDefaultImageResId(R.drawable.default_contact_bg);
        mAuthFrag = (FrameLayout) findViewById(R.id.auth_frg);
        mRealNameTex = findFontTextView(R.id.real_name);
        mJianTouImg = findImageView(R.id.jian_tou);
        mAuthLogoImg = findImageView(R.id.shi_ming);
        /**选择城市*/
        mSelectCityFra = (FrameLayout) findViewById(R.id.select_city);
        mCityName = findFontTextView(R.id.city_name);
        /**主营*/
        zhu_ying_priceFra = (FrameLayout) findViewById(R.id.zhu_ying_price);
        zhu_ying_yearFra = (FrameLayout) findViewById(R.id.zhu_ying_year);
        /**关注*/
        car_brandFra = (FrameLayout) findViewById(R.id.car_brand);
        /**经营模式*/
        jing_ying_modeFra = (FrameLayout) findViewById(R.id.jing_ying_mode);
        /**经营规模*/
        jing_ying_gui_moFra = (FrameLayout) findViewById(R.id.jing_ying_gui_mo);
        /**经营年限*/
        jing_ying_yearFra = (FrameLayout) findViewById(R.id.jing_ying_year);
        /**排放标准*/
        pai_fangFra = (FrameLayout) findViewById(R.id.pai_fang);
        /**特经营*/
        te_jing_yingFra = (FrameLayout) findViewById(R.id.te_jing_ying);
        //价钱
        zhu_priceTex = findFontTextView(R.id.zhu_price);
        //年限
        zhu_yearTex = findFontTextView(R.id.zhu_year);
        /**关注*/
        care_brand_nameTex = findFontTextView(R.id.care_brand_name);
        /**模式*/
        mode_nameTex = findFontTextView(R.id.mode_name);
        /**经营规模*/
        gui_mo_nameEt = findFontEdit(R.id.gui_mo_name);
        /**经营年限*/
        jing_yearEt = findFontEdit(R.id.jing_year);

        /**排放标准*/
        pai_fang_nameTex = findFontTextView(R.id.pai_fang_name);
        /**特经营*/
        te_jing_nameTex = findFontTextView(R.id.te_jing_name);
    }

    /**
     * One listener serves every row, and onClick picks the action by view id. Rows that have no
     * case there, such as the scale and years rows, do nothing when tapped; their edit fields take
     * typed input directly.
     */
    @Override
    public void setEvent() {
        head_img.setOnClickListener(this);
        mAuthFrag.setOnClickListener(this);
        mSelectCityFra.setOnClickListener(this);
        zhu_ying_priceFra.setOnClickListener(this);
        zhu_ying_yearFra.setOnClickListener(this);
        car_brandFra.setOnClickListener(this);
        jing_ying_modeFra.setOnClickListener(this);
        jing_ying_gui_moFra.setOnClickListener(this);
        jing_ying_yearFra.setOnClickListener(this);
        pai_fangFra.setOnClickListener(this);
        te_jing_yingFra.setOnClickListener(this);
        /**
         * 返回按钮的事件
         */
        setOnLeftClickListener(new TitleView.OnClickLeftListener() {
            @Override
            public void onClickLeft() {
                onBackPressed();
            }
        });

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // imgPath can be null when the extra is absent. The confirm dialog's TextUtils.isEmpty
        // check treats that the same as an empty string.
        imgPath = intent.getStringExtra("img");
        nickName = intent.getStringExtra("remark");
        mPrams = new HashMap<String, String>();

        // The values the screen opened with are the baseline isUnchanged compares against.
        mPrams.put("nick_name", nickName);

        // This baseline is taken before any upload, so a successful upload, which rewrites
        // imgPath, makes isUnchanged report a change.
        mPrams.put("head_image", imgPath);
        NetWorking.getInstance(PersonalSetActivity.this).img(imgPath, head_img);
        nick_edit.setText(nickName);
        // Created once and reused by every upload; uploadImg shows and dismisses it from the
        // upload callbacks.
        mProgressDialog = new NetWorkProgressDialog(this);
        mProgressDialog.configTitle("图片上传中...");
        boolean isAuth = intent.getBooleanExtra("isAuth", false);
        String real_name = intent.getStringExtra("real_name");

        // A verified user sees their name in dark text, and the row is made unclickable so
        // verification cannot be started again. Otherwise a red placeholder and an arrow invite
        // the user to tap.
        if (isAuth) {
            mJianTouImg.setVisibility(View.GONE);
            mAuthLogoImg.setVisibility(View.VISIBLE);
            mRealNameTex.setText(real_name);
            mRealNameTex.setTextColor(Color.parseColor("#333333"));
            mAuthFrag.setClickable(false);
        } else {
            mRealNameTex.setText("未实名");
            mRealNameTex.setTextColor(Color.parseColor("#df4848"));
            mJianTouImg.setVisibility(View.VISIBLE);
            mAuthLogoImg.setVisibility(View.GONE);
        }
        // The city baseline is the intent value. The label is later overwritten by the area picker
        // and then compared against this.
        String city = intent.getStringExtra("city");
        mPrams.put("city", city);
        mCityName.setText(city);

        // Starts empty and is handed to AreaPopView along with the letters and province lists.
        cityEntityList = new ArrayList<CityEntity>();
        letterList = new ArrayList<String>();
        letterList.addAll(DBOperation.getFirstList(PersonalSetActivity.this, false));
        // These lists and the pickers built next must exist before requestData's callback runs,
        // because that callback calls setSelection and setServerValue on the pickers.
        mLists = DBOperation.getProvinceList(PersonalSetActivity.this, false);
        /**
         * 价格段
         */
        mPricePop = new OptionPopView(this, zhu_priceTex, localPrices, serverPrices);
        /**
         * 车龄
         */
        mYearPop = new OptionPopView(this, zhu_yearTex, localYears, serverYears);
        /**
         * 经营模式
         */
        mModePop = new MultipleChoicePopView(this, mode_nameTex, localModes);
        /**
         * 排放标准
         */
        mDischargePop = new MultipleChoicePopView(this, pai_fang_nameTex, localDischarges);
        /**
         * 特经
         */
        mManagePop = new MultipleChoicePopView(this, te_jing_nameTex, localManages);
        //用户的数据集合
        requestData();
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked whenever any snapshot key differs; the user must go through the
        // confirm dialog, which submits, or cancel and stay.
        if (!isUnchanged()) {
            showNotCompleteDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image: {/**头像事件*/

                openTakePhotoDialog();
                break;
            }
            // Before it is shown, the picker is given its own current value as the preselection,
            // so each opening starts from what it last held.
            case R.id.pai_fang: {/**选择车资源排放标准*/
                // 默认选中项
                mDischargePop.setSelectOptions(mDischargePop.getServerValue());
                // Every picker anchors at the bottom of the tapped row's parent view, centred
                // horizontally with no offset.
                mDischargePop.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.auth_frg: {/**实名认证*/

                Intent intent = new Intent(this, AuthNameActivity.class);
                // The result comes back in onActivityResult, matched on REQUEST_CODE.
                startActivityForResult(intent, PersonalSetActivity.REQUEST_CODE);
                break;
            }
            case R.id.select_city: {/**选择城市的*/

                // Built on first tap and kept afterwards, so later openings reuse the same picker
                // and its state.
                if (mCarLocationPop == null) {
                    mCarLocationPop = new AreaPopView(this, letterList, mLists, cityEntityList, new AreaPopView.SelectedProvinceCityListener() {
                        @Override
                        public void select(String provinceId, String cityId, String province_name, String city_name) {
                            // When no city is chosen, the province name is shown instead. Whatever
                            // this label holds is what isUnchanged compares and commitData sends
                            // as city.
                            mCityName.setText(!TextUtils.isEmpty(city_name) ? city_name : province_name);
                        }
                    });
                }
                mCarLocationPop.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.zhu_ying_price: {/**主营价位*/
                //默认选中
                mPricePop.setSelection(mPricePop.getSelectIndex());
                mPricePop.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.zhu_ying_year: {/**主营车龄*/
                //车龄
                mYearPop.setSelection(mYearPop.getSelectIndex());
                mYearPop.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.car_brand: {/**关注的品牌选择热点*/

                // Built lazily like the area picker, from the brand list read out of the brand
                // database on that first tap.
                if (mBrandHobbyPop == null) {
                    mBrandHobbyPop = new BrandHobbyPop(this, CarBrandDataBaseHelper.getBrandList(this), new BrandPop.BrandSeriesIdCallBack() {
                        @Override
                        public void getBrandSeriesId(String brand_id, String series_id, String name) {

                        }
                    });
                    mBrandHobbyPop.setSelectBrandsListener(new BrandHobbyPop.ISelectBrand() {
                        @Override
                        public void selectBrands(List<BrandEntity> selectList) {
                            // Joins ids and names with a comma only between items, so two brands
                            // with ids 12 and 34 give "12,34" and never a trailing comma.
                            StringBuilder mSelectIds = new StringBuilder();
                            StringBuilder mSelectNames = new StringBuilder();
                            for (int i = 0; i < selectList.size(); i++) {
                                BrandEntity brandEntity = selectList.get(i);
                                String brand_id = brandEntity.getBrand_id();
                                String brand_name = brandEntity.getBrand();

                                if (i == 0) {
                                    mSelectIds.append(brand_id);
                                    mSelectNames.append(brand_name);
                                } else {
                                    mSelectIds.append("," + brand_id);
                                    mSelectNames.append("," + brand_name);
                                }
                            }
                            /**有选中的才显示*/
                            if (!TextUtils.isEmpty(mSelectIds.toString())) {
                                mBrandIds = mSelectIds.toString();
                                care_brand_nameTex.setText(mSelectNames.toString());
                            }
                        }
                    });
                }
                mBrandHobbyPop.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.jing_ying_mode:/**选择经营模式*/
                // 默认选中项
                mModePop.setSelectOptions(mModePop.getServerValue());
                mModePop.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.te_jing_ying:/**特经营*/
                // 默认选中项
                mManagePop.setSelectOptions(mManagePop.getServerValue());
                mManagePop.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed: a cancelled verification or another request's result leaves the
        // row as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == PersonalSetActivity.REQUEST_CODE) {
            // Applies the same display as initData uses for an already-verified user, including
            // making the row unclickable.
            String nane = data.getStringExtra("name");
            mJianTouImg.setVisibility(View.GONE);
            mAuthLogoImg.setVisibility(View.VISIBLE);
            mRealNameTex.setText(nane);
            mRealNameTex.setTextColor(Color.parseColor("#333333"));
            mAuthFrag.setClickable(false);

            // Stores the verified name and the flag "1" in the application's shared preferences;
            // commit writes synchronously before returning.
            SharedPreferences.Editor editor = CarSourceApplication.getApplication().getShare().edit();
            editor.putString("real_name", nane);
            editor.putString("is_real_name", "1");
            editor.commit();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开选择图片的对话框
     */
    private void openTakePhotoDialog() {
        // A random UUID gives each camera capture its own file name under the application
        // directory, so earlier photos are not overwritten.
        String name = UUID.randomUUID().toString();
        String mPhotoPath = CarSourceApplication.APPLICATION_PATH + "/" + name + "-original.jpg";
        openDialogForPhoto(this, mPhotoPath, new CustomAlbum.CustomAlbumCallBack() {
            @Override
            public void customAlbum(List<AlbumModel> list, int code) {
                // Every returned album entry goes through handleImg. With several entries, each
                // successful upload overwrites imgPath, so the last one to succeed wins.
                for (AlbumModel ablum : list) {
                    String path = ablum.getPath();
                    handleImg(path, code);
                }
            }
        }, 1);

    }

    /**
     * 处理照片，压缩并且上传
     *
     * @param path
     * @param id
     */
    private void handleImg(String path, int id) {
        String key = UUID.randomUUID().toString();
        // An empty path or a file that is not on disk logs the path through UpLoadUtils and shows
        // a toast; nothing is uploaded.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            UpLoadUtils.uploadLogContent("test_path : " + path);
            showToast("图片不存在");
        } else {
            File file = new File(path);
            /** 用压缩完的图本地显示*/
            File newFile = Compressor.getDefault(this).compressToFile(file);
            String newPath = newFile.getPath();
            NetWorking.getInstance(PersonalSetActivity.this).img("sdcard://" + newPath, head_img);
            uploadImg(newPath);
        }
    }

    /**
     * Returned from retryCount below, and also the threshold that cancel compares the status
     * against.
     */
    private static final int RETRY_COUNT = 10;
    private static final int RETRY_DELAY_TIME = 1000;

    /**
     * 异步上传，带进度条
     *
     * @param path
     */
    private void uploadImg(String path) {
        // The proxy is built for this file path, and UpLoad reports progress through the show
        // policy and retries through the retry policy.
        QiNiuProxy qiniu = UpLoadUtils.getQiNiuProxy(path);
        qiniu.UpLoad(new UploadFileShowPolicy() {

            @Override
            public void start(String key, String path) {
                mProgressDialog.show();
            }

            @Override
            public void show(float percent, String key, String path) {

            }

            @Override
            public void ok(String key, String path) {
                // The path handed to ok becomes imgPath, which isUnchanged, commitData and saveMsg
                // all send as head_image.
                imgPath = path;
                mProgressDialog.dismiss();
                showToast("图片上传成功");
            }

            @Override
            public void cancel(int status, String key, String path, String msg) {
                // Only a status above RETRY_COUNT ends the attempt for the user. For example,
                // status 11 shows the failure toast and closes the dialog, while status 10 leaves
                // the progress dialog showing.
                if (status > RETRY_COUNT) {
                    showToast("上传失败，请重试！");
                    mProgressDialog.dismiss();
                }
            }
        }, new UploadFileRetryPolicy() {

            @Override
            public int retryCount() {
                return RETRY_COUNT;
            }

            @Override
            public int retryDelay() {
                return RETRY_DELAY_TIME;
            }

            @Override
            public void retryNumber(int number, String key) {

            }
        });
    }

    /**
     * Posts only nickname, city and avatar, together with the stored credentials. On success it
     * caches head_image and user_name in preferences, broadcasts the change and closes the screen.
     */
    private void saveMsg(final String nick, final String city) {
        try {
            HashMap<String, String> parmas = new HashMap<>();
            SharedPreferences sp = CarSourceApplication.getApplication().getShare();
            String auth_code = sp.getString("auth_code", "");
            String user_id = sp.getString("user_id", "");
            parmas.put("auth_code", auth_code);
            parmas.put("user_id", user_id);
            // Nickname and city are URL-encoded as UTF-8 before going into the map; any exception
            // here, including from encoding, is caught and printed, and nothing is posted.
            parmas.put("nick_name", URLEncoder.encode(nick, "utf-8"));
            parmas.put("city", URLEncoder.encode(city, "utf-8"));
            parmas.put("head_image", imgPath);
            NetWorking.getInstance(PersonalSetActivity.this).post(Urls.BASE_URL + "/user/v1/modify", parmas, new CarSourceCompileListener(this) {
                @Override
                public void success(String result) {
                    SharedPreferences.Editor editor = CarSourceApplication.getApplication().getShare().edit();
                    editor.putString("head_image", imgPath);
                    editor.putString("user_name", nick);

                    editor.commit();
                    showToast("修改成功");
                    // Sent through LocalBroadcastManager, so only receivers registered in this
                    // app's process get it.
                    LocalBroadcastManager.getInstance(PersonalSetActivity.this).sendBroadcast(new Intent("com.example.zhihuangtongerqi.USRE_INFO_CHANGE"));
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when nothing has changed. It compares only the keys held in
     * mPrams against the current screen values. Until requestData succeeds, mPrams holds just
     * nick_name, head_image and city, so edits to the business fields are not detected before
     * then.
     */
    private boolean isUnchanged() {
        // Builds the current screen values under the same keys as the snapshot, then walks only
        // the snapshot's keys, so current keys the snapshot lacks are ignored.
        boolean isEqual = true;
        // The nickname is trimmed but its baseline is not, so an intent nickname " Bob" counts as
        // changed even when untouched.
        String nick = nick_edit.getText().toString().trim();

        HashMap<String, String> params = new HashMap<>();
        params.put("nick_name", nick);
        params.put("city", mCityName.getText().toString());
        params.put("head_image", imgPath);
        params.put("main_price", mPricePop.getServerId());
        params.put("main_life", mYearPop.getServerId());
        params.put("interested_brand", mBrandIds);
        params.put("management_model", mModePop.getServerValue() + "");
        /**规模大小*/
        params.put("operation_scale", gui_mo_nameEt.getText().toString());
        /**经营年限*/
        params.put("operation_life", jing_yearEt.getText().toString());
        /**排放标准*/
        params.put("emission_standard", mDischargePop.getServerValue() + "");
        /**特经营*/
        params.put("special_operation", mManagePop.getServerValue() + "");
        Set<HashMap.Entry<String, String>> entries = this.mPrams.entrySet();
        for (HashMap.Entry<String, String> mEntry : entries) {
            String key = mEntry.getKey();
            String value = mEntry.getValue();
            String newValue = params.get(key);
            // TextUtils.equals treats two nulls as equal, but null and "" as different. An absent
            // nickname extra (null) against the empty edit text ("") therefore counts as a change.
            if (!TextUtils.equals(value, newValue)) {
                isEqual = false;
                break;
            }
        }
        return isEqual;
    }


    /**
     * 获取用户的经营资料
     */
    private void requestData() {
        // The result arrives asynchronously. Until success runs, mPrams holds only nick_name,
        // head_image and city, which limits what isUnchanged can detect.
        NetWorking.getInstance(PersonalSetActivity.this).get(Urls.getUrl("/user/v1/get_management_properties"),
                new CarSourceCompileListener<InfoEntity>(this) {
                    @Override
                    public void success(InfoEntity infoEntity) {
                        // These labels use the server's display strings, while the pickers below
                        // receive the raw codes.
                        zhu_priceTex.setText(infoEntity.getMain_price_show());
                        zhu_yearTex.setText(infoEntity.getMain_life_show());
                        care_brand_nameTex.setText(infoEntity.getInterested_brand_show());
                        mode_nameTex.setText(infoEntity.getManagement_model_show());
                        pai_fang_nameTex.setText(infoEntity.getEmission_standard_show());
                        te_jing_nameTex.setText(infoEntity.getSpecial_operation_show());

                        /**经营规模*/
                        gui_mo_nameEt.setText(infoEntity.getOperation_scale());
                        // A scale of "0" from the server is shown as an empty field. The snapshot
                        // at 685 reads the field back, so it stores "" and matches what
                        // isUnchanged reads.
                        if (TextUtils.equals("0", infoEntity.getOperation_scale())) {
                            gui_mo_nameEt.setText("");
                        }
                        jing_yearEt.setText(infoEntity.getOperation_life());

                        // Same handling of "0" for operating years, with the snapshot again read
                        // back from the field.
                        if (TextUtils.equals("0", infoEntity.getOperation_life())) {
                            jing_yearEt.setText("");
                        }
                        //默认价格
                        mPricePop.setSelection(infoEntity.getMain_price() - 1);
                        //默认车龄
                        mYearPop.setSelection(infoEntity.getMain_life() - 1);

                        /**经营主体*/
                        mModePop.setServerValue(infoEntity.getManagement_model());

                        /**排放标准*/
                        mDischargePop.setServerValue(infoEntity.getEmission_standard());
                        /**特经营*/
                        mManagePop.setServerValue(infoEntity.getSpecial_operation());
                        /**选择的品牌*/
                        StringBuilder sb = new StringBuilder();
                        List<String> interested_brand = infoEntity.getInterested_brand();
                        // A null brand list leaves mBrandIds as it was, which is empty unless the
                        // picker already set it.
                        if (interested_brand != null) {
                            for (int i = 0; i < interested_brand.size(); i++) {
                                if (i == 0) {
                                    sb.append(interested_brand.get(i));
                                } else {
                                    sb.append("," + interested_brand.get(i));
                                }
                            }
                            mBrandIds = sb.toString();
                        }
                        // These snapshot values must be built the same way isUnchanged builds its
                        // values. Otherwise an untouched screen would count as changed and prompt
                        // on every back press.
                        mPrams.put("main_price", mPricePop.getServerId());
                        // Read back from the picker after setSelection, so the baseline uses the
                        // same getServerId value that isUnchanged and commitData use.
                        mPrams.put("main_life", mYearPop.getServerId());
                        mPrams.put("interested_brand", mBrandIds);
                        mPrams.put("management_model", infoEntity.getManagement_model() + "");
                        // Taken from the edit field rather than the entity, so the "0"-to-empty
                        // rule above is reflected in the baseline.
                        String operation_scale1 = gui_mo_nameEt.getText().toString();
                        /**经营规模*/
                        mPrams.put("operation_scale", operation_scale1);
                        mPrams.put("operation_life", jing_yearEt.getText().toString());
                        mPrams.put("emission_standard", infoEntity.getEmission_standard() + "");
                        mPrams.put("special_operation", infoEntity.getSpecial_operation() + "");
                    }

                });

    }

    /**
     * 提交用户资料
     */
    private void commitData() {
        // Sends the same business keys as isUnchanged, plus user_id and auth_code from
        // preferences, which default to empty strings when absent.
        SharedPreferences sp = CarSourceApplication.getApplication().getShare();
        String user_id = sp.getString("user_id", "");
        String auth_code = sp.getString("auth_code", "");
        HashMap<String, String> params = new HashMap<>();
        String nick = nick_edit.getText().toString().trim();

        params.put("user_id", user_id);
        params.put("auth_code", auth_code);
        // If encoding throws, nick_name or city is left out of the map and the post still goes
        // ahead.
        try {
            params.put("nick_name", URLEncoder.encode(nick, "utf-8"));
            params.put("city", URLEncoder.encode(mCityName.getText().toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("head_image", imgPath);

        params.put("main_price", mPricePop.getServerId());
        params.put("main_life", mYearPop.getServerId());
        params.put("interested_brand", mBrandIds);

        params.put("management_model", mModePop.getServerValue() + "");

        params.put("operation_scale", gui_mo_nameEt.getText().toString());
        params.put("operation_life", jing_yearEt.getText().toString());
        params.put("emission_standard", mDischargePop.getServerValue() + "");
        params.put("special_operation", mManagePop.getServerValue() + "");
        // Success shows a toast, broadcasts the same action as saveMsg, and closes the screen.
        // Failure handling stays with CarSourceCompileListener.
        NetWorking.getInstance(PersonalSetActivity.this).post(
                Urls.BASE_URL + "/user/v1/modify", params,
                new CarSourceCompileListener(this) {
                    @Override
                    public void success(String result) {
                        showToast("资料已提交");
                        LocalBroadcastManager.getInstance(PersonalSetActivity.this).sendBroadcast(new Intent("com.example.zhihuangtongerqi.USRE_INFO_CHANGE"));
                        finish();
                    }
                });
    }

    /**
     * 选择没有完善的提示
     */
    @Override
    public void showNotCompleteDialog() {
        // The dialog is built fresh on every call, so each back press with changes inflates a new
        // view.
        final Dialog dialog = new Dialog(this, R.style.contactdialog);

        View mDialogNotCompleteView = LayoutInflater.from(this).inflate(R.layout.personset_tip_dialog, new LinearLayout(this), false);
        TextView content = (TextView) mDialogNotCompleteView.findViewById(R.id.dialog_content);
        content.setText("确定修改？");
        //取消按钮
        mDialogNotCompleteView.findViewById(R.id.mCancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //提交按钮
        mDialogNotCompleteView.findViewById(R.id.mConfirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 只有昵称与头像不为空时才能提交修改
                 */
                String nick = nick_edit.getText().toString().trim();
                // Nickname is checked before avatar, so at most one prompt appears per tap; a
                // blank nickname is reported even when the avatar is also empty.
                if (TextUtils.isEmpty(nick)) {
                    showToast("请填写昵称");
                } else if (TextUtils.isEmpty(imgPath)) {
                    showToast("请上传头像");
                } else {
                    //提交用户的基本信息
                    commitData();
                }
                // The dismiss runs on every branch, so a failed check closes the dialog and leaves
                // the user on the screen to correct the field. The next back press opens the
                // dialog again.
                dialog.dismiss();
            }
        });
        dialog.setContentView(mDialogNotCompleteView);
        dialog.show();
    }
}
