package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.db.carbrand.model.SeriesEntity;

import java.util.List;

/**
 * The series column of the brand picker; the picked series (seriesSelectedPosition) shows in blue.
 */
public class SeriesSideAdapter extends BaseAdapter {

    private Context mContext;
    private List<SeriesEntity> mSeries;
    public int seriesSelectedPosition = -1;

    public SeriesSideAdapter(Context context, List<SeriesEntity> series) {
        mContext = context;
        mSeries = series;
    }

    @Override
    public int getCount() {
        return mSeries.size();
    }

    @Override
    public Object getItem(int position) {
        return mSeries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView;
        text.setText(mSeries.get(position).getSeries());
        text.setTextColor(Color.parseColor(position == seriesSelectedPosition ? "#1081e0" : "#333333"));
        return convertView;
    }
}
