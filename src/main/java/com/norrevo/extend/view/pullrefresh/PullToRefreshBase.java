/*
 * Wraps a ListView in a vertical layout between a header and a footer TextView that start at zero
 * height, and turns vertical drags at an open end into pulls. onInterceptTouchEvent leaves touches
 * to the list until detectPull finds a pull; onTouchEvent then sizes the header or footer to the
 * drag. release either collapses it or holds it at the refresh height and calls a listener.
 * mRefreshing blocks all touch handling until onRefreshComplete is called.
 */
package com.norrevo.extend.view.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top and, in Mode.BOTH, loads more when pulled
 * up from its end, with a header above the list and a footer below it. A pull released past the
 * refresh height fires the listener and keeps showing the header (or footer) until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends ListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends ListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    /**
     * Sixty density-independent pixels: at density 2 this is 120 px, which takes a 240 px drag,
     * since the shown part grows by half the finger's way.
     */
    private final int mRefreshHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private float mDownX;
    private float mDownY;
    private int mPulling;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        mHeader = createLoadingView(context);
        mFooter = createLoadingView(context);
        addView(mHeader);
        // Weight 1 with zero height lets the list take whatever space is left as the header or
        // footer grows.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView createLoadingView(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setVisibility(GONE);
        text.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return text;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
    }

    /** Ends the refresh: hides the header and footer and takes pulls again. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPulling = 0;
        show(mHeader, 0, "");
        show(mFooter, 0, "");
    }

    /** At the top: the first or second row (after an empty list header) shows uncut at the top. */
    private boolean isReadyForPullStart() {
        T list = mRefreshableView;
        // The && is grouped before the ||, so an empty list is always ready; position 1 is
        // accepted too because the list may hold an empty header at position 0.
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private boolean isReadyForPullEnd() {
        T list = mRefreshableView;
        int count = list.getChildCount();
        // Ready only when the adapter's last row is on screen with its bottom inside the bottom
        // padding, or when the list has no rows.
        return count == 0 || list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** Starts a pull once the finger has moved past the touch slop towards an open end. */
    private void detectPull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        // Pulls up also need Mode.BOTH; a drag that fits neither end leaves mPulling at 0, and the
        // list keeps scrolling.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
            if (dy > 0 && isReadyForPullStart()) {
                mPulling = PULL_DOWN;
            } else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
                mPulling = PULL_UP;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches pass straight through to the list, so the user can scroll but
        // cannot start another pull.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mPulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == 0) {
            detectPull(ev);
        }
        // Returning true steals the rest of the gesture from the list, which then receives a
        // cancel, and routes the following events to onTouchEvent.
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = 0;
                // Claiming the down keeps later moves coming here when the list does not take
                // them, as on an empty list.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until a pull is detected, the height is still computed but neither view changes.
                if (mPulling == 0) {
                    detectPull(ev);
                }
                // The shown part follows half of the finger's way.
                float way = mPulling == PULL_UP ? mDownY - ev.getY() : ev.getY() - mDownY;
                int height = (int) Math.max(0, way / 2);
                // For example, with a 120 px refresh height a 200 px drag gives height 100 and the
                // pull text, while a 260 px drag gives 130 and the release text.
                boolean ready = height >= mRefreshHeight;
                if (mPulling == PULL_DOWN) {
                    show(mHeader, height, ready ? "释放立即刷新" : "下拉刷新");
                } else if (mPulling == PULL_UP) {
                    show(mFooter, height, ready ? "释放加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the pull the same way as lifting the finger.
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        TextView shown = mPulling == PULL_DOWN ? mHeader : mPulling == PULL_UP ? mFooter : null;
        // No pull, or one released short of the refresh height, resets everything through
        // onRefreshComplete.
        if (shown == null || shown.getLayoutParams().height < mRefreshHeight) {
            onRefreshComplete();
            return;
        }
        mRefreshing = true;
        show(shown, mRefreshHeight, mPulling == PULL_DOWN ? "正在刷新..." : "正在加载...");
        // Only one listener is called: OnRefreshListener2 takes precedence, and OnRefreshListener
        // gets both directions through onRefresh.
        if (mListener2 != null) {
            if (mPulling == PULL_DOWN) {
                mListener2.onPullDownToRefresh(this);
            } else {
                mListener2.onPullUpToRefresh(this);
            }
        } else if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private static void show(TextView view, int height, String text) {
        view.setText(text);
        view.setVisibility(height > 0 ? VISIBLE : GONE);
        // Height 0 also hides the view, so a collapsed header or footer takes no space.
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}
