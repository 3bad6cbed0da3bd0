package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrevo.net.netroid.image.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of pictures with a row of dots at its foot: the dot of the page shown takes the
 * focused picture, the others the normal one. Each page change is reported to PhotoNumCallBack.
 */
public class ExViewPager extends FrameLayout {

    public interface PhotoNumCallBack {
        void showPhotoNum(int photoNum);
    }

    public static class Builder {
        private List<NetworkImageView> mPictures = new ArrayList<NetworkImageView>();
        private int[] mIndicationPic;

        public Builder setAdsModels(List<NetworkImageView> pictures) {
            mPictures = pictures;
            return this;
        }

        /** {focused dot, normal dot}. */
        public Builder setIndicationConversionPic(int[] indicationPic) {
            mIndicationPic = indicationPic;
            return this;
        }
    }

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private Builder mBuilder = new Builder();
    private PhotoNumCallBack mPhotoNumCallBack;

    public ExViewPager(Context context) {
        this(context, null);
    }

    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams dots = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dots.bottomMargin = margin;
        addView(mDots, dots);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
                if (mPhotoNumCallBack != null) {
                    mPhotoNumCallBack.showPhotoNum(position);
                }
            }
        });
    }

    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    public void setPhotoNumCallBack(PhotoNumCallBack callBack) {
        mPhotoNumCallBack = callBack;
    }

    /** Shows the builder's pictures from the first one. */
    public void execute() {
        final List<NetworkImageView> pages = mBuilder.mPictures;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mDots.removeAllViews();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size() && mBuilder.mIndicationPic != null; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            mDots.addView(dot);
        }
        markDot(0);
    }

    private void markDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(mBuilder.mIndicationPic[i == position ? 0 : 1]);
        }
    }
}
