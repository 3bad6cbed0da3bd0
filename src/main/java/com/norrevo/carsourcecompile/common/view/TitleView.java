package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar: a back text on the left, the title in the middle, and a text or an image on the
 * right. The left side finishes the activity unless a left listener is set; the right side shows
 * only once it has a text or an image.
 */
public class TitleView extends RelativeLayout {

    public interface OnClickRightListener {
        void onClickRight();

        void onClickRightImageView();
    }

    public interface OnClickLeftListener {
        void onClickLeft();
    }

    private TextView mLeftText;
    private TextView mTitleText;
    private TextView mRightText;
    private ImageView mRightImage;
    private OnClickLeftListener mLeftListener;
    private OnClickRightListener mRightListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#1081e0"));

        mLeftText = createText(context, "返回");
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftText, left);
        mLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onClickLeft();
                } else if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).finish();
                }
            }
        });

        mTitleText = createText(context, "");
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        title.addRule(CENTER_IN_PARENT);
        addView(mTitleText, title);

        mRightText = createText(context, "");
        mRightText.setVisibility(GONE);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightText, right);
        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onClickRight();
                }
            }
        });

        mRightImage = new ImageView(context);
        mRightImage.setVisibility(GONE);
        int pad = dp(10);
        mRightImage.setPadding(pad, pad, pad, pad);
        LayoutParams image = new LayoutParams(dp(44), LayoutParams.MATCH_PARENT);
        image.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightImage, image);
        mRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onClickRightImageView();
                }
            }
        });
    }

    private TextView createText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitleViewText(String text) {
        mTitleText.setText(text);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
        mRightImage.setVisibility(GONE);
    }

    public void setRightImageView(int resId) {
        mRightImage.setImageResource(resId);
        mRightImage.setVisibility(VISIBLE);
        mRightText.setVisibility(GONE);
    }

    public void setOnClickLeftListener(OnClickLeftListener listener) {
        mLeftListener = listener;
    }

    public void setOnClickRightListener(OnClickRightListener listener) {
        mRightListener = listener;
    }
}
