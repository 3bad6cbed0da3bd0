/*
 * Full-screen popup for picking a car brand, then a series, and optionally a model. Brands are
 * sorted and grouped by first letter into an expandable side list. Picking a brand loads its
 * series from the local database into the middle column. Picking a series either reports brand and
 * series through BrandSeriesIdCallBack and closes, or, in model mode, loads that series' models
 * into a third column whose pick reports through BrandSeriesModelIdCallBack. The constructor used
 * decides the mode.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norrevo.carsourcecompile.common.db.carbrand.CarBrandDataBaseHelper;
import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.common.db.carbrand.model.NetModelEntity;
import com.norrevo.carsourcecompile.common.db.carbrand.model.SeriesEntity;
import com.norrevo.carsourcecompile.common.utils.PopUtil;
import com.norrevo.carsourcecompile.main.home.new_car_price.model.ModelCompare;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.easeui.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 品牌选择弹出框
 *
 */
public class BrandPop extends PopupWindow implements NewExSideView.ExSideItemClickListener {
    protected Context mContext;
    /** 头布局 */
    protected FrameLayout mTitleFra;

    /**
     * Replaced on each pick; these lists hold the rows the middle and third columns show, so
     * positions from click callbacks index into them.
     */
    private List<SeriesEntity> seriesList = new ArrayList<SeriesEntity>();
    private List<NetModelEntity> modelList = new ArrayList<NetModelEntity>();

    private List<String> modelGroupList = new ArrayList<String>();
    private List<List<NetModelEntity>> modelChildList = new ArrayList<List<NetModelEntity>>();

    private NewModelExAdapter newModelExAdapter;
    private BrandSeriesIdCallBack brandSeriesIdCallBack;
    private BrandSeriesModelIdCallBack brandSeriesModelIdCallBack;

    private List<BrandEntity> brandEntityList;

    protected List<String> groupList;
    protected List<List<BrandEntity>> childList;

    /**
     * Set when a brand is picked and read by the later series and model callbacks, so those steps
     * rely on a brand having been chosen first.
     */
    private String brandId;
    private String seriesName;
    /**
     * True only through the model-callback constructor; it shows the third column and keeps the
     * popup open after a series is picked.
     */
    private Boolean mIsNeedModel;

    protected ExpandableSideAdapter expandableSideAdapter;
    private SeriesSideAdapter seriesSideAdapter;
    protected NewExSideView newExSideView;
    private ImageView mBrand_title_back_iv;

    /**
     * Series mode: only brandSeriesIdCallBack is set, so the model callback stays null.
     */
    public BrandPop(Context context, List<BrandEntity> brandEntityList, BrandSeriesIdCallBack brandSeriesIdCallBack) {
        mContext = context;
        this.brandEntityList = brandEntityList;
        this.brandSeriesIdCallBack = brandSeriesIdCallBack;
        mIsNeedModel = false;
        // initData needs the side view created in initView, so this order is required.
        initView();
        initData();
    }

    public BrandPop(Context context, List<BrandEntity> brandEntityList, BrandSeriesModelIdCallBack brandSeriesModelIdCallBack) {
        mContext = context;
        this.brandEntityList = brandEntityList;
        this.brandSeriesModelIdCallBack = brandSeriesModelIdCallBack;
        mIsNeedModel = true;
        initView();
        initData();
    }

    private void initView() {
        // 设置外部可点击
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.AnimBottom);
        // Focus lets the popup take key events such as back, which the container's key listener
        // below handles.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        PopUtil.setPopupWindowTouchModal(this, false);
        // The title is inflated against a throwaway FrameLayout with attach set to false, so its
        // layout params are read without adding it anywhere.
        mTitleFra = (FrameLayout) LayoutInflater.from(mContext).inflate(com.example.zhihuangtongerqi.R.layout.brand_title_layout, new FrameLayout(mContext), false);
        mBrand_title_back_iv = (ImageView) mTitleFra.findViewById(com.example.zhihuangtongerqi.R.id.mBrand_title_back_iv);
        mBrand_title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        newExSideView = new NewExSideView(mContext);

        LinearLayout popContainer = new LinearLayout(mContext);
        popContainer.setOrientation(LinearLayout.VERTICAL);
        popContainer.addView(mTitleFra);
        popContainer.addView(newExSideView);

        // The container must be focusable to receive the key events the listener below relies on.
        popContainer.setFocusable(true);
        popContainer.setFocusableInTouchMode(true);

        popContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK)

                    {
                        dismiss();
                    }
                }
                // Returning false leaves the event unconsumed even after the back press has
                // dismissed the popup.
                return false;
            }
        });
        this.setContentView(popContainer);
    }

    /**
     * 获取品牌的数据
     */
    protected void initData() {
        // Sorts the caller's list in place; the group and child lists are derived from this sorted
        // order.
        Collections.sort(brandEntityList, new FirstLetterCompare());
        groupList = ProduceEntityListUtil.getGroupList(brandEntityList);
        childList = ProduceEntityListUtil.getChildList(groupList, brandEntityList);
        expandableSideAdapter = new ExpandableSideAdapter(mContext, groupList, childList);
        newExSideView.setExpandableSideAdapter(expandableSideAdapter);
        newExSideView.setSideBar(groupList);
        newExSideView.setExSideItemClickListener(this);
        newExSideView.setThirdSidesetVisibility(mIsNeedModel);
    }

    public void hideTitle() {
        mTitleFra.setVisibility(View.GONE);
    }


    @Override
    public void getExSideItemImdex(int exSideGroupPosition, int exSideChildPosition) {
        // The highlight follows the clicked position, and the series list and its adapter are
        // rebuilt for the new brand on every pick.
        expandableSideAdapter.selectedChildId = exSideChildPosition;
        expandableSideAdapter.selectedGroupId = exSideGroupPosition;
        expandableSideAdapter.notifyDataSetChanged();

        BrandEntity brandEntity = childList.get(exSideGroupPosition).get(exSideChildPosition);
        brandId = brandEntity.getBrand_id();
        seriesList = CarBrandDataBaseHelper.getSeriesEntity(mContext, brandId);
        seriesSideAdapter = new SeriesSideAdapter(mContext, seriesList);
        newExSideView.setRightSideAdapter(seriesSideAdapter);
    }

    @Override
    public void getRightSideItemIndex(int exSidePosition, int rightPosition) {
        seriesSideAdapter.seriesSelectedPosition = rightPosition;
        seriesSideAdapter.notifyDataSetChanged();

        // rightPosition indexes the series list loaded by the last brand pick.
        SeriesEntity seriesEntity = seriesList.get(rightPosition);
        seriesName = seriesEntity.getSeries();
        // Series mode ends here with brand id, series id and name; model mode instead sorts the
        // series' models and groups them into the third column.
        if (!mIsNeedModel) {
            brandSeriesIdCallBack.getBrandSeriesId(brandId, seriesEntity.getSeries_id(), seriesName);
            dismiss();
        } else {
            modelList = CarBrandDataBaseHelper.getNetModelEntity(mContext, seriesEntity.getSeries_id());
            Collections.sort(modelList, new ModelCompare());
            modelGroupList = ProduceEntityListUtil.getModelGroupList(modelList);
            modelChildList = ProduceEntityListUtil.getModelChildList(modelGroupList, modelList);
            newModelExAdapter = new NewModelExAdapter(mContext, modelGroupList, modelChildList);
            newExSideView.setThirdSideAdapter(newModelExAdapter);
        }
    }

    @Override
    public void getThirdSideItemIndex(int thirdSideGroupPosition, int thirdSideChildPosition) {
        NetModelEntity netModelEntity = modelChildList.get(thirdSideGroupPosition).get(thirdSideChildPosition);
        // The label joins series name and model name with a space, e.g. "A4L" and "2.0T" give "A4L
        // 2.0T"; the series id comes from the model row.
        brandSeriesModelIdCallBack.getBrandSeriesModelId(brandId, netModelEntity.getSeries_id(), netModelEntity.getModel_id(), seriesName + " " + netModelEntity.getModel_name());
        dismiss();
    }

    public void showParticularBrandSeries(String brandID, String seriesID) {
        int leftScrollID = 0;
        int leftScrollChildID = 0;
        int middleScroll = 0;
        // The break leaves only the inner loop, so the outer loop keeps scanning. A brand id found
        // in more than one group ends on its last match, and no match leaves group 0, child 0.
        for (int i = 0; i < childList.size(); i++) {
            List<BrandEntity> brandAndSeriesEntities = childList.get(i);
            for (int j = 0; j < brandAndSeriesEntities.size(); j++) {
                BrandEntity brandAndSeriesEntity = brandAndSeriesEntities.get(j);
                if (TextUtils.equals(brandID, brandAndSeriesEntity.getBrand_id())) {
                    leftScrollID = i;
                    leftScrollChildID = j;
                    break;
                }
            }
        }
        newExSideView.leftViewScrollTo(leftScrollID, leftScrollChildID);
        // Selecting the brand reloads seriesList, which the series search below depends on.
        getExSideItemImdex(leftScrollID, leftScrollChildID);

        // An unmatched series id leaves position 0, so the brand must have at least one series.
        for (int i = 0; i < seriesList.size(); i++) {
            SeriesEntity seriesEntity = seriesList.get(i);
            if (TextUtils.equals(seriesID, seriesEntity.getSeries_id())) {
                middleScroll = i;
                break;
            }
        }
        newExSideView.middleViewScrollTo(middleScroll);
        // Runs the same path as a tap: in series mode it fires the callback and dismisses, and in
        // model mode it loads the models.
        getRightSideItemIndex(0, middleScroll);
    }

    public interface BrandSeriesIdCallBack {
        void getBrandSeriesId(String brandId, String seriesId, String seriesName);
    }

    public interface BrandSeriesModelIdCallBack {
        void getBrandSeriesModelId(String brandId, String seriesId, String modelId, String modelName);
    }
}
