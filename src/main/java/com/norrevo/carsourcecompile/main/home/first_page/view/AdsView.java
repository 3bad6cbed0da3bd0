/*
 * Shows a rotating banner of ads from a Builder, loading each ad image over the network into one
 * image view with a row of dots beneath. setBuilder must be given ads and two dot images before
 * execute. execute rebuilds one dot per ad and shows the first ad. When isHasTimer is set and
 * there are at least two ads, a self-reposting runnable advances one ad every delay_time ms. The
 * loop stops when the view leaves the window or execute runs again.
 */
package com.norrevo.carsourcecompile.main.home.first_page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;

import java.util.List;

/**
 * Ad banner: shows the builder's ads one at a time with a row of dots marking the current one,
 * and moves to the next every delay_time ms while isHasTimer is set.
 */
public class AdsView extends FrameLayout {

    /**
     * Read on each repost, so a change takes effect from the next step.
     */
    public int delay_time = 5000;
    /**
     * Checked only in execute; set it before calling execute.
     */
    public boolean isHasTimer;
    private Builder mBuilder;
    /**
     * Index of the ad on screen, always kept within the ad count by show.
     */
    private int mIndex;
    private final NetworkImageView mImage;
    private final LinearLayout mDots;
    /**
     * Advances one ad and reposts itself, forming the loop until removeCallbacks.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            show(mIndex + 1);
            postDelayed(this, delay_time);
        }
    };

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new NetworkImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /** Shows the first ad and starts the timer. */
    public void execute() {
        // Drops a pending step first, so calling execute again never runs two loops at once.
        removeCallbacks(mNext);
        mDots.removeAllViews();
        for (int i = 0; i < mBuilder.adsModels.size(); i++) {
            mDots.addView(new ImageView(getContext()));
        }
        show(0);
        // With a single ad there is nothing to rotate, so no timer is started.
        if (isHasTimer && mBuilder.adsModels.size() > 1) {
            postDelayed(mNext, delay_time);
        }
    }

    private void show(int index) {
        // Wraps past the end, e.g. with 3 ads show(3) shows ad 0.
        mIndex = index % mBuilder.adsModels.size();
        NetWorking.getInstance(getContext()).img(mBuilder.adsModels.get(mIndex).getAdvt_img_url(), mImage);
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(mBuilder.pics[i == mIndex ? 0 : 1]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no step is posted after the view is detached.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    public static class Builder {
        private List<AdsModel> adsModels;
        private int[] pics;

        public Builder setAdsModels(List<AdsModel> adsModels) {
            this.adsModels = adsModels;
            return this;
        }

        /** {focused dot, normal dot}. */
        public Builder setIndicationConversionPic(int[] pics) {
            this.pics = pics;
            return this;
        }
    }
}
