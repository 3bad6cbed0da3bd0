/*
 * Shows a bottom-anchored popup with a wheel picker built from parallel arrays of display titles
 * and optional ids, and writes the chosen title into a TextView the caller passes in. The
 * constructor inflates the layout and fills the wheel through initWheelView. setSelection can
 * preset a row. Tapping the confirm view reads the wheel, stores the index and id, updates the
 * text and dismisses the popup. getSelectIndex and getServerId then return the last preset or
 * confirmed choice, which both paths keep in sync.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrevo.extend.view.wheelview.MenuItem;
import com.norrevo.extend.view.wheelview.WheelView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.easeui.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class OptionPopView extends PopupWindow implements View.OnClickListener {

    private Context context;
    private TextView contentTextView;
    /**
     * Id of the chosen MenuItem; it stays null when no id array was given, and getServerId reports
     * that as "".
     */
    private String serverId;
    private TextView sureTextView;
    private WheelView wheelView;
    private List<MenuItem> list;
    private int mSelectIndex;
    private View view;

    public OptionPopView(Context context, TextView contentTextView, String[] optionsList) {
        this(context, contentTextView, optionsList, null);
    }

    public OptionPopView(Context context, TextView contentTextView, String[] optionsList, String[] serverOptionsList) {
        this.context = context;
        this.contentTextView = contentTextView;
        // 设置宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimBottom);
        setFocusable(true);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);

        // 绑定布局
        view = LayoutInflater.from(context).inflate(com.example.zhihuangtongerqi.R.layout.bottompop1, null);
        sureTextView = (TextView) view.findViewById(com.example.zhihuangtongerqi.R.id.sure);
        sureTextView.setOnClickListener(this);
        wheelView = (WheelView) view.findViewById(com.example.zhihuangtongerqi.R.id.wheel_view);

        setContentView(view);

        /** 初始化滚轮 */
        initWheelView(optionsList, serverOptionsList);
    }

    /**
     * 初始化滚轮数据
     */
    private void initWheelView(String[] optionsList, String[] serverOptionsList) {
        list = new ArrayList<MenuItem>();
        // When serverOptionsList is given, it is read at the same index, so it must be at least as
        // long as optionsList; a shorter array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < optionsList.length; i++) {
            MenuItem menuItem = new MenuItem();
            if (serverOptionsList != null)
                menuItem.setId(serverOptionsList[i]);
            menuItem.setTitle(optionsList[i]);
            list.add(menuItem);
        }
        wheelView.setOffset(2);
        wheelView.setItems(list);
    }

    /**
     * 设置默认的选中条目
     */
    public void setSelection(final int pos) {
        // Negative positions are ignored; pos must also be below the item count, since list.get
        // throws otherwise.
        if (pos >= 0) {
            // The wheel scroll is posted to run 50 ms later on the view's queue, while the index
            // and id below are set at once, so the getters reflect pos before the wheel moves.
            wheelView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wheelView.setSeletion(pos);
                }
            }, 50);
            MenuItem menuItem = list.get(pos);
            serverId = menuItem.getId();
            mSelectIndex = pos;
        }
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == com.example.zhihuangtongerqi.R.id.sure) {
            mSelectIndex = wheelView.getSeletedIndex();
            // A negative index from the wheel falls back to the first item, e.g. -1 becomes 0.
            if (mSelectIndex < 0)
                mSelectIndex = 0;
            MenuItem item = list.get(mSelectIndex);
            String title = item.getTitle();

            serverId = item.getId();

            // The title is shown with two leading spaces, e.g. "Yes" becomes "  Yes".
            contentTextView.setText("  " + title);
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //获取选中项的id
    public String getServerId() {
        // A null id and an empty id both come back as "", so callers never receive null.
        if (TextUtils.isEmpty(serverId))
            return "";
        return serverId;
    }
}
