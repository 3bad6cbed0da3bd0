package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the given list: a subclass names the row layout, builds a holder for each
 * new row and fills it for each item.
 */
public abstract class HolderAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;

    public HolderAdapter(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public abstract int buildLayoutView();

    public abstract Object buindViewHolder(View convertView);

    public abstract void buildViewData(Context context, Object holder, T item, int position);

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(buildLayoutView(), parent, false);
            holder = buindViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        buildViewData(mContext, holder, getItem(position), position);
        return convertView;
    }
}
