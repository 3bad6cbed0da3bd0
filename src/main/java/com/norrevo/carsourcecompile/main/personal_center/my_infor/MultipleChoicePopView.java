/*
 * Full-screen multiple-choice popup that writes the chosen labels into a given TextView and keeps
 * their combined value as one integer. The constructor turns the label array into Option entries
 * whose values are successive powers of two, so each entry owns one bit. Tapping a row flips its
 * isSelected flag. The right button sums the selected values into mServerValue, writes the labels
 * joined by commas and closes; the left button closes without touching either. setSelectOptions
 * works the other way, checking every option whose bit is set in a given value.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.easeui.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：多选列表----->>
 * 描述：用法 value都是2的幂运算 + 具体
 */
public class MultipleChoicePopView extends PopupWindow {
    private String TAG = "MultipleChoicePopView";

    /**
     * 选项内容对象
     */
    class Option {
        /**
         * Label shown in the row, its single-bit value and its current check state.
         */
        public String showName;
        public int value;
        public boolean isSelected;

        public Option() {

        }

        public Option(String showName, int value, boolean isSelected) {
            this.showName = showName;
            this.value = value;
            this.isSelected = isSelected;
        }
    }

    /**
     * Options in label-array order; the adapter shows this same list, so changing a flag here and
     * notifying the adapter is enough to redraw.
     */
    private List<Option> mDataList;

    private MyAdapter mAdapter;

    private ListView mListView;
    private Context mContext;

    class MyAdapter extends ArrayAdapter<Option> {
        private Context context;

        public MyAdapter(Context context, int resource, List<Option> objects) {
            super(context, resource, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows skip inflation but still get both their text and their marker set, so no
            // stale check image remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(com.example.zhihuangtongerqi.R.layout.multiple_choice_item, null);
            }
            FontTextView textView = (FontTextView) convertView.findViewById(com.example.zhihuangtongerqi.R.id.content);
            ImageView imageView = (ImageView) convertView.findViewById(com.example.zhihuangtongerqi.R.id.select_flag);
            if (getItem(position).isSelected) {
                imageView.setImageResource(com.example.zhihuangtongerqi.R.drawable.qian_zai_mai_jia_yi_xuan);
            } else {
                imageView.setImageResource(com.example.zhihuangtongerqi.R.drawable.qian_zai_mai_jia_wei_xuan);
            }
            textView.setText(getItem(position).showName);
            return convertView;
        }
    }

    public MultipleChoicePopView(Context context, final TextView textView, String[] mLocalDatas) {
        mContext = context;
        //设置PopupWindow的宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出、退出动画
        setAnimationStyle(R.style.AnimBottom);
        //设置外部可点击
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
        //为弹出框设置自定义背景
        setBackgroundDrawable(dw);
        View rootView = LayoutInflater.from(context).inflate(com.example.zhihuangtongerqi.R.layout.multiple_choice_layout, null);
        //取消按钮
        rootView.findViewById(com.example.zhihuangtongerqi.R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Cancel only dismisses: flags changed by taps stay as they are, while
                // mServerValue and the text keep their last confirmed values.
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //初始化数据统计
        mDataList = new ArrayList<>();
        for (int i = 0; i < mLocalDatas.length; i++) {
            Option option = new Option();
            option.showName = mLocalDatas[i];
            //value是2的幂运算
            option.value = (int) Math.pow(2, i);
            option.isSelected = false;
            mDataList.add(option);
        }
        mListView = (ListView) rootView.findViewById(com.example.zhihuangtongerqi.R.id.list_view);
        mAdapter = new MyAdapter(context, com.example.zhihuangtongerqi.R.layout.multiple_choice_item, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Toggles the tapped option; nothing is written to the TextView until the right
                // button is pressed.
                if (mDataList.get(position).isSelected) {
                    mDataList.get(position).isSelected = false;
                } else {
                    mDataList.get(position).isSelected = true;
                }
                mAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        rootView.findViewById(com.example.zhihuangtongerqi.R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mServerValue = 0;
                StringBuilder sb = new StringBuilder();
                int count = 0;
                for (Option option : mDataList) {
                    if (option.isSelected) {
                        // The values are distinct powers of two, so their sum equals their bitwise
                        // OR: with A and C selected this gives 1 + 4 = 5.
                        mServerValue += option.value;
                        // A comma goes before every label except the first, giving A,C with no
                        // leading or trailing separator; with nothing selected, the text becomes
                        // empty and the value 0.
                        if (count == 0) {
                            sb.append(option.showName);
                        } else {
                            sb.append("," + option.showName);
                        }
                        count++;
                    }
                }
                Log.e(TAG, "服务端数据：" + mServerValue);
                textView.setText(sb.toString());
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        setContentView(rootView);
    }

    /**
     * Decodes a combined value: 5 checks A and C and clears B. It does not change mServerValue, so
     * also call setServerValue if getServerValue should match.
     */
    public void setSelectOptions(int serverValue) {
        for (Option option : mDataList) {
            int curServerValue = option.value;
            // An option is selected when its bit overlaps serverValue; bits beyond the number of
            // options are ignored.
            if ((curServerValue & serverValue) != 0) {
                option.isSelected = true;
            } else {
                option.isSelected = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Set only by the confirm button or by setServerValue; reads 0 until one of them runs.
     */
    private int mServerValue;

    public int getServerValue() {
        return mServerValue;
    }

    public void setServerValue(int serverValue) {
        mServerValue = serverValue;
    }
}
