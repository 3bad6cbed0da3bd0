/*
 * Builds a three-column picker with a letter-indexed expandable list on the left, a middle list
 * panel that slides in from the right when a left child is clicked, and a third expandable panel
 * that slides in when a middle item is clicked. Clicks at each level are reported to one
 * ExSideItemClickListener, and the middle-level report carries the left child index kept in
 * exSideItemIndex. The flags isLeftSideVisible and isThirdSideVisible mirror whether the middle
 * and third panels are shown. They guard each show and hide, so a slide animation plays only on a
 * real change. Scrolling a list closes the panels to its right, and callers set the adapters and
 * the listener after construction.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrevo.extend.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 新的三级侧边条实现类
 */
public class NewExSideView extends LinearLayout implements
        SideBar.OnTouchingLetterChangedListener {

    private Context mContext;
    private View view;
    private ExpandableListView expandable_elv;// 第一个左侧列表
    private RelativeLayout ex_side_rl;// 右边拉出来的，包含中间一列
    private ListView ex_lv;// 右边拉出来的，中间一列
    private RelativeLayout ex_third_side_rl;// 再次出来的这个，包含右边一列
    private ExpandableListView ex_third_elv;// 右边一列
    private SideBar sideBar;
    private TextView letter_tv;
    private Animation inFromRight;
    /**
     * When false, clicks in group 0 of the left list do not open the middle panel; clicks in other
     * groups are unaffected.
     */
    public boolean isShowLeft = true;
    /**
     * When false, no left click opens the middle panel, although the click is still reported to
     * the listener.
     */
    private boolean isShowSecond = true;
    /**
     * Child position of the last clicked left item. Only the child index is kept, not the group,
     * and it becomes the first argument of getRightSideItemIndex.
     */
    private int exSideItemIndex;
    /**
     * True while ex_side_rl, the middle panel, is shown; despite the name it does not describe the
     * left list.
     */
    private boolean isLeftSideVisible;
    /**
     * True while ex_third_side_rl is shown.
     */
    private boolean isThirdSideVisible;
    /**
     * Read only when a middle item is clicked, to decide whether that click slides in the third
     * panel.
     */
    private boolean isNeedThirdSide;
    private Animation outToRight;

    /**
     * All three constructors run initView before initData, because initData attaches listeners to
     * the views initView looks up and then adds the inflated layout to this view.
     */
    public NewExSideView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        this.mContext = context;
        initView();
        initData();
    }

    public NewExSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.mContext = context;
        initView();
        initData();
    }

    public NewExSideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(VERTICAL);
        this.mContext = context;
        initView();
        initData();
    }

    @Override
    protected void attachViewToParent(View child, int index,
                                      ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    public interface ExSideItemClickListener {
        /**
         * 获得有效的item
         *
         * @param groupIndex
         * @param childIndex
         */
        public void getExSideItemImdex(int groupIndex, int childIndex);

        /**
         * 获得有效的中间列表item
         *
         * @param flagIndex
         *            上一级列表选择的那一项的序号
         * @param index
         *            在中间列表中选着的这个item的序号
         */
        public void getRightSideItemIndex(int flagIndex, int index);

        /**
         * 获得有效的右侧列表item
         *
         * @param flag
         * @param index
         */
        public void getThirdSideItemIndex(int flag, int index);
    }

    /**
     * All three click handlers call this without a null check, so it must be set before the user
     * can click any list item.
     */
    private ExSideItemClickListener exSideItemClickListener;

    public void setExSideItemClickListener(ExSideItemClickListener listener) {
        this.exSideItemClickListener = listener;
    }

    /**
     * 第一级列表的适配器
     *
     * @param adapter
     */
    public void setExpandableSideAdapter(BaseExpandableListAdapter adapter) {
        expandable_elv.setAdapter(adapter);
        expandable_elv.setGroupIndicator(null);
        // The group count is read once here, so groups the adapter gains later start collapsed.
        // Expanding every group shows all children without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandable_elv.expandGroup(i);
        }
    }

    /**
     * 设置滑动中间子列表的适配器
     *
     * @param adapter
     */
    public void setRightSideAdapter(BaseAdapter adapter) {
        ex_lv.setAdapter(adapter);
    }

    /**
     * 设置右侧stand列表适配器
     *
     * @param adapter
     */
    public void setThirdSideAdapter(BaseExpandableListAdapter adapter) {
        ex_third_elv.setAdapter(adapter);
        ex_third_elv.setGroupIndicator(null);
        // Same one-time expansion as the left list; groups added after this call stay collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ex_third_elv.expandGroup(i);
        }
    }

    /**
     * 设置字母条
     *
     * @param firstLetter
     */
    public void setSideBar(List<String> firstLetter) {
        sideBar.setCharList(firstLetter);
        // The dimension is returned in pixels, and the int cast drops any fraction.
        sideBar.setSideTextSize((int)getResources().getDimension(R.dimen.width14));
        sideBar.setPaintColor("#1081e0");
    }

    /**
     * 设置第三个列表显示与否
     * @param isNeedThirdSide
     */
    public void setThirdSidesetVisibility(boolean isNeedThirdSide) {
        // Only stores the flag, so a third panel that is already visible stays open until a scroll
        // or a hide closes it.
        this.isNeedThirdSide = isNeedThirdSide;
    }

    /**
     * 设置二级或者三级侧边条显示与否
     *
     * @param isShow
     */
    public void setIsShowSecondSide(boolean isShow) {
        isShowSecond = isShow;
    }

    /**
     * 滑动到左边的某一个点
     *
     * @param groupPosition
     * @param childPosition
     */
    public void leftViewScrollTo(int groupPosition, int childPosition) {
        // Shows the middle panel without the slide animation and sets its flag, so the next left
        // click does not replay the slide.
        expandable_elv.setSelectedChild(groupPosition, childPosition, true);
        ex_side_rl.setVisibility(VISIBLE);
        isLeftSideVisible = true;
    }

    /**
     * 滑动到中间的某一个点
     *
     * @param pos
     */
    public void middleViewScrollTo(int pos) {
        ex_lv.setSelection(pos);
        // Opens the third panel whatever isNeedThirdSide holds, again without animation.
        ex_third_side_rl.setVisibility(VISIBLE);
        isThirdSideVisible = true;
    }

    /**
     * 设置第二个列表是否处于显示状态
     *
     * @param isShow
     */
    public void setSecondVisibility(boolean isShow) {
        // Changes only the flag, not the panel. A left click slides the panel in only while this
        // is false, and a left-list scroll hides it only while this is true.
        isLeftSideVisible = isShow;
    }

    private void initView() {
        // The throwaway LinearLayout parent lets the inflater build layout params for the root
        // without attaching it; initData adds the root to this view as its last step.
        view = LayoutInflater.from(mContext).inflate(
                com.example.zhihuangtongerqi.R.layout.new_ex_side_view_layout, new LinearLayout(mContext),
                false);// 这个view，就是这三级列表的总布局
        expandable_elv = (ExpandableListView) view
                .findViewById(com.example.zhihuangtongerqi.R.id.expandable_elv);
        ex_lv = (ListView) view.findViewById(com.example.zhihuangtongerqi.R.id.ex_lv);
        ex_third_elv = (ExpandableListView) view
                .findViewById(com.example.zhihuangtongerqi.R.id.ex_third_elv);
        sideBar = (SideBar) view.findViewById(com.example.zhihuangtongerqi.R.id.side_bar);
        letter_tv = (TextView) view.findViewById(com.example.zhihuangtongerqi.R.id.letter_tv);
        ex_side_rl = (RelativeLayout) view.findViewById(com.example.zhihuangtongerqi.R.id.ex_side_rl);
        ex_third_side_rl = (RelativeLayout) view
                .findViewById(com.example.zhihuangtongerqi.R.id.ex_third_side_rl);
        // 给侧边栏上添加字符的点击
        sideBar.setOnTouchingLetterChangedListener(this);

        // 这个是从右侧展开动画
        inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        // X moves from one full parent width to the right (+1.0) back to 0, so the panel enters
        // from the right edge over 500 ms and slows as it arrives. outToRight runs the same path
        // in reverse.
        inFromRight.setDuration(500);// 设置动画持续时间
        inFromRight.setInterpolator(new DecelerateInterpolator());// 动画插入器加减速插值器
        // 向右收缩动画
        outToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        outToRight.setDuration(500);// 设置动画持续时间
        outToRight.setInterpolator(new DecelerateInterpolator());// 动画插入器加减速插值器
    }

    private void initData() {
        // 设置选中的item
        expandable_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            @Instrumented
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // Every left child click is reported first, even when the checks below keep the
                // middle panel from opening.
                exSideItemClickListener.getExSideItemImdex(groupPosition,
                        childPosition);
                // For example, clicking group 2, child 5 and then middle item 3 reports
                // getRightSideItemIndex(5, 3); the group number is not passed on.
                exSideItemIndex = childPosition;
                if (!isShowSecond) {// 二级不显示
                    VdsAgent.handleClickResult(new Boolean(false));
                    return false;
                }
                // Clicks in group 0 must also pass the public isShowLeft flag.
                if (groupPosition == 0) {
                    // 第一组的话，如果可以显示才继续，否则return；
                    if (!isShowLeft) {
                        VdsAgent.handleClickResult(new Boolean(false));
                        return false;
                    }
                }
                // The flag check stops a click made while the panel is already open from replaying
                // the slide.
                if (!isLeftSideVisible) {
                    // 开始动画
                    ex_side_rl.startAnimation(inFromRight);
                    ex_side_rl.setVisibility(VISIBLE);
                    isLeftSideVisible = true;
                }
                VdsAgent.handleClickResult(new Boolean(false));
                // Returning false leaves the click to the list's default handling.
                return false;
            }
        });
        // 给expandeblelistview 添加滑动监听
        expandable_elv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change closes the middle panel, including the start of a drag.
                // The third panel closes with it only inside this check, so it is left alone when
                // the middle panel is already hidden.
                if (isLeftSideVisible) {
                    ex_side_rl.startAnimation(outToRight);
                    ex_side_rl.setVisibility(GONE);
                    isLeftSideVisible = false;
                    if (isThirdSideVisible) {
                        ex_third_side_rl.startAnimation(outToRight);
                        ex_third_side_rl.setVisibility(GONE);
                        isThirdSideVisible = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // 中间listView的点击
        ex_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // The third panel opens only if it is enabled and not already open; the click is
                // reported to the listener either way.
                if (isNeedThirdSide && !isThirdSideVisible) {
                    ex_third_side_rl.startAnimation(inFromRight);
                    ex_third_side_rl.setVisibility(VISIBLE);
                    isThirdSideVisible = true;
                }
                exSideItemClickListener.getRightSideItemIndex(exSideItemIndex,
                        i);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // 中间listView的滑动监听
        ex_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling the middle list closes only the third panel; the middle panel stays
                // open.
                if (isThirdSideVisible) {
                    ex_third_side_rl.startAnimation(outToRight);
                    ex_third_side_rl.setVisibility(GONE);
                    isThirdSideVisible = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // 右侧stand列表的点击
        ex_third_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @Instrumented
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
                exSideItemClickListener.getThirdSideItemIndex(groupPosition,
                        childPosition);
                VdsAgent.handleClickResult(new Boolean(false));
                return false;
            }
        });
        // Adds the inflated layout after all listeners are wired.
        addView(view);
    }

    @Override
    public void onTouchingLetterChanged(int position, String s) {
        // The position goes straight to setSelectedGroup, so the letters given to setSideBar must
        // line up with the left adapter's groups: letter n jumps to group n. letter_tv shows the
        // touched letter until onComplete hides it.
        letter_tv.setVisibility(View.VISIBLE);
        letter_tv.setText(s);
        expandable_elv.setSelectedGroup(position);
    }

    @Override
    public void onComplete() {
        letter_tv.setVisibility(View.GONE);
    }

    /**
     * 隐藏左侧的ListView
     */
    public void hideLeftView() {
        // Hides only the middle panel; a visible third panel and its flag are left as they are.
        ex_side_rl.startAnimation(outToRight);
        ex_side_rl.setVisibility(View.GONE);
        isLeftSideVisible = false;
    }

    public interface OnUpOrDownSlipListener {
        public void upOrDownSlip(int flag);
    }
}
