/*
 * Brand picker popup for a user's preferred brands, built on BrandPop with a single-level list.
 * initData replaces the parent's adapter with BrandHobbyPopAdapter and adds a commit button. Each
 * tap on a brand goes to getExSideItemImdex, which toggles the brand's check flag and keeps
 * mSelectList in step, up to MAX_COUNT entries. Commit closes the popup and passes mSelectList to
 * the listener set through setSelectBrandsListener.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.common.view.brandview.BrandPop;
import com.norrevo.extend.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌选择，用户的喜好
 */
public class BrandHobbyPop extends BrandPop {
    public static int MAX_COUNT = 3;

    /**
     * Brands checked in this popup, in tap order; only getExSideItemImdex adds to it or removes
     * from it.
     */
    private List<BrandEntity> mSelectList = new ArrayList<>();

    /**
     * 全部品牌（hot, user）
     *
     * @param context
     * @param idCallBack
     */
    public BrandHobbyPop(Context context, List<BrandEntity> mSelectData, BrandSeriesIdCallBack idCallBack) {
        super(context, mSelectData, idCallBack);
    }

    @Override
    protected void initData() {
        // super.initData runs first so that groupList and childList exist before the new adapter
        // is built over them.
        super.initData();
        expandableSideAdapter = new BrandHobbyPopAdapter(mContext, groupList, childList);
        newExSideView.setExpandableSideAdapter(expandableSideAdapter);
        newExSideView.setIsShowSecondSide(false);
        ((TextView) mTitleFra.findViewById(R.id.title)).setText("选择品牌");
        mTitleFra.findViewById(com.example.zhihuangtongerqi.R.id.commit).setVisibility(View.VISIBLE);
        mTitleFra.findViewById(com.example.zhihuangtongerqi.R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The popup closes even when no listener is set; the listener receives the
                // mSelectList field itself.
                dismiss();
                if (mSelectBrandListener != null) {
                    mSelectBrandListener.selectBrands(mSelectList);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public interface ISelectBrand {
        void selectBrands(List<BrandEntity> list);
    }

    private ISelectBrand mSelectBrandListener;

    public void setSelectBrandsListener(ISelectBrand listener) {
        mSelectBrandListener = listener;
    }

    @Override
    public void getExSideItemImdex(int groupIndex, int childIndex) {
        BrandEntity brand = childList.get(groupIndex).get(childIndex);
        if (brand.isCheck()) {
            brand.setCheck(false);
            // Unchecking removes the same entity object that was added, so the list and the check
            // flags stay in agreement.
            mSelectList.remove(brand);
        } else {
            // With three brands already chosen, a fourth tap shows a toast and leaves that brand
            // unchecked; unchecking one frees a slot.
            if (mSelectList.size() == MAX_COUNT) {
                Toast toast = Toast.makeText(mContext, "你最多只能选择" + MAX_COUNT + "个品牌", Toast.LENGTH_LONG);
                VdsAgent.showToast(toast);
            } else {
                brand.setCheck(true);
                mSelectList.add(brand);
            }
        }
        // Redraws so the rows show the new check state.
        expandableSideAdapter.notifyDataSetChanged();
    }
}
