/*
 * Binds each series as one text row through HolderAdapter. The inflated simple_list_item_1 view
 * serves as its own holder, and buildViewData writes the series name into it. The row at
 * seriesSelectedPosition is coloured blue and all others dark grey.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.db.carbrand.model.SeriesEntity;
import com.norrevo.carsourcecompile.common.view.HolderAdapter;

import java.util.List;

/**
 * The series column of the brand picker; the picked series (seriesSelectedPosition) shows in blue.
 */
public class SeriesSideAdapter extends HolderAdapter<SeriesEntity> {

    /**
     * List position of the picked series; -1 matches none. Both colours are set on every bind, so
     * a recycled row is reset.
     */
    public int seriesSelectedPosition = -1;

    public SeriesSideAdapter(Context context, List<SeriesEntity> series) {
        super(context, series);
    }

    @Override
    public int buildLayoutView() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public Object buindViewHolder(View convertView) {
        // The row is a lone TextView, so it serves as its own holder.
        return convertView;
    }

    @Override
    public void buildViewData(Context context, Object holder, SeriesEntity series, int position) {
        TextView text = (TextView) holder;
        text.setText(series.getSeries());
        text.setTextColor(Color.parseColor(position == seriesSelectedPosition ? "#1081e0" : "#333333"));
    }
}
