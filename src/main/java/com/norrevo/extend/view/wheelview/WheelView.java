/*
 * Builds a vertical strip of TextView rows inside a ScrollView, with the options padded by mOffset
 * blank rows at each end, so scrolling to index × row height puts that option in the middle.
 * onScrollChanged keeps mSelectedIndex on the nearest option as the strip moves. When the finger
 * lifts, mSnap waits for the scroll to stop and aligns the selected option exactly. setOffset must
 * come before setItems, since the padding rows are built there.
 */
package com.norrevo.extend.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of options: offset rows show above and below the selected one, which sits in
 * the middle; a scroll ends with the nearest option snapped to the middle.
 */
public class WheelView extends ScrollView {

    private final LinearLayout mRows;
    private List<MenuItem> mItems = new ArrayList<MenuItem>();
    private int mOffset = 1;
    private int mItemHeight;
    private int mSelectedIndex;
    private int mLastScrollY;

    private final Runnable mSnap = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Polls every 50 ms until two reads agree, so a fling that continues after the finger
            // lifts is waited out before snapping.
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, 50);
            } else if (mItemHeight > 0 && y != mSelectedIndex * mItemHeight) {
                smoothScrollTo(0, mSelectedIndex * mItemHeight);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
    }

    /** The count of rows shown above and below the selected one. */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<MenuItem> items) {
        mItems = items;
        mRows.removeAllViews();
        // With offset 1 and row height 40, the view is 120 high; scrolling to 80 shows padded rows
        // 2 to 4, so option 2 sits in the middle.
        for (int i = 0; i < mOffset; i++) {
            mRows.addView(row(""));
        }
        for (MenuItem item : items) {
            mRows.addView(row(item.getTitle()));
        }
        for (int i = 0; i < mOffset; i++) {
            mRows.addView(row(""));
        }
        TextView first = (TextView) mRows.getChildAt(0);
        // All rows share the same text size and padding, so the first, blank row's unconstrained
        // height serves as every row's height.
        first.measure(0, 0);
        mItemHeight = first.getMeasuredHeight();
        mSelectedIndex = 0;
        mark();
        requestLayout();
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    /** Scrolls the option at position to the middle. */
    public void setSeletion(int position) {
        mSelectedIndex = position;
        smoothScrollTo(0, position * mItemHeight);
        mark();
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    /**
     * Padded row i shows option i − mOffset, so only the selected option is drawn black.
     */
    private void mark() {
        for (int i = 0; i < mRows.getChildCount(); i++) {
            ((TextView) mRows.getChildAt(i)).setTextColor(i - mOffset == mSelectedIndex ? Color.BLACK : Color.LTGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mItemHeight > 0) {
            // Once the row height is known, the view shows exactly 2 × offset + 1 rows, whatever
            // height the parent offers.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mItemHeight > 0 && !mItems.isEmpty()) {
            // Rounds to the nearest option and clamps into range: with row height 40, a scroll of
            // 70 gives 1.75 and selects option 2.
            int index = Math.round((float) t / mItemHeight);
            mSelectedIndex = Math.max(0, Math.min(mItems.size() - 1, index));
            mark();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // -1 is never a scroll position, so the first run of mSnap always waits one more round
            // before snapping.
            mLastScrollY = -1;
            postDelayed(mSnap, 50);
        }
        return super.onTouchEvent(ev);
    }
}
