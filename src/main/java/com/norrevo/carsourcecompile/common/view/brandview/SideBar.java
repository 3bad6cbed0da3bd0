/*
 * Draws the strings of mCharList, each centred in one of equal-height slots down the view, and
 * maps a touch's y to a slot. While the finger moves, onTouchingLetterChanged fires only when the
 * slot changes, and that slot is drawn bold. On lift or cancel the highlight clears and onComplete
 * fires. The list setter and the text size and colour setters each call invalidate.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The index bar beside a grouped list: its letters stand one above the other over its height;
 * touching one reports its position and letter, lifting the finger reports onComplete.
 */
public class SideBar extends View {

    /**
     * onTouchingLetterChanged receives the slot index and its string; onComplete ends a touch.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position, String s);

        void onComplete();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mCharList = new ArrayList<String>();
    private OnTouchingLetterChangedListener mListener;
    /**
     * Index of the slot under the finger, or -1 when no touch is in progress.
     */
    private int mChoose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.GRAY);
        // 12 scaled pixels, so the default text size follows the user's font scale;
        // setSideTextSize takes raw pixels instead.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The list is kept by reference, so later changes to it show only on the next redraw.
     */
    public void setCharList(List<String> charList) {
        mCharList = charList;
        invalidate();
    }

    public void setSideTextSize(int size) {
        mPaint.setTextSize(size);
        invalidate();
    }

    public void setPaintColor(String color) {
        mPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mCharList.size();
        // With no strings nothing is drawn, and the division below never runs with a count of
        // zero.
        if (count == 0) {
            return;
        }
        // Each string gets height/count pixels, and the baseline slot*i + (slot+textSize)/2 sits
        // near the middle of its slot. With height 260, 26 strings and text size 12, slot 0 gets
        // baseline 11 and slot 1 gets baseline 21.
        float slot = (float) getHeight() / count;
        for (int i = 0; i < count; i++) {
            // Bold is set for each string, so only the touched slot is bold and the flag doesn't
            // carry over to the next one.
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(mCharList.get(i), getWidth() / 2f, slot * i + (slot + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = mCharList.size();
        // With an empty list or zero height there is no slot to map to, so the touch isn't
        // consumed.
        if (count == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        // Up or cancel ends the touch: the highlight clears, and onComplete fires even if no
        // letter was reported.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            if (mListener != null) {
                mListener.onComplete();
            }
            return true;
        }
        // y/height*count picks the slot, and the clamp keeps drags above or below the view on the
        // first or last slot. With height 260 and 26 strings, y 95 gives 9, y -20 gives 0, and y
        // 300 gives 25.
        int index = Math.max(0, Math.min(count - 1, (int) (event.getY() / getHeight() * count)));
        // Reporting only on change keeps a still finger from firing the listener on every move
        // event.
        if (index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onTouchingLetterChanged(index, mCharList.get(index));
            }
        }
        // Returning true for the down event makes the view receive the move and up events that
        // follow.
        return true;
    }
}
