package com.norrevo.carsourcecompile.common.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;

/**
 * Starts a list's refresh the way a user does: a pull down from its top, so the header shows and
 * onPullDownToRefresh (or onRefresh) fires.
 */
public class SimulationGestureUtil {

    public static void simulationGesture(PullToRefreshBase<?> view, Context context) {
        // A setSelection(0) just before takes effect at the next layout: lay out now.
        if (view.getWidth() > 0 && view.isLayoutRequested()) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        float step = 60 * context.getResources().getDisplayMetrics().density;
        float x = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        dispatch(view, down, MotionEvent.ACTION_DOWN, x, 0);
        // Four steps of 60dp: the first passes the touch slop, the rest pull the header out
        // past its refresh height.
        for (int i = 1; i <= 4; i++) {
            dispatch(view, down, MotionEvent.ACTION_MOVE, x, step * i);
        }
        dispatch(view, down, MotionEvent.ACTION_UP, x, step * 4);
    }

    private static void dispatch(PullToRefreshBase<?> view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
