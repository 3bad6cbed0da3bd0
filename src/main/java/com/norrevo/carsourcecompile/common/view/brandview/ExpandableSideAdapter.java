/*
 * Draws each brand row of the brand list, whose groups and child lists come from
 * GroupedListAdapter. A row is inflated from brand_side_item only when no recycled view is passed
 * in, and its three views are kept in a ChildViewHolder tag. Each bind fills the row from the
 * BrandEntity at the given group and child position. The caller writes selectedGroupId and
 * selectedChildId, and getChildView reads them whenever a row is drawn, so a new pick shows on the
 * next redraw.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;

import java.util.List;

/**
 * The brand column of the brand picker: the brands under their first letters; the picked brand
 * (selectedGroupId, selectedChildId) shows in blue.
 */
public class ExpandableSideAdapter extends GroupedListAdapter<BrandEntity> {

    /**
     * Group position of the picked brand. The start value of -1 matches no group, so at first no
     * row is marked.
     */
    public int selectedGroupId = -1;
    /**
     * Child position within that group. A row is marked only when both fields match its positions.
     */
    public int selectedChildId = -1;

    public ExpandableSideAdapter(Context context, List<String> groupList, List<List<BrandEntity>> childList) {
        super(context, groupList, childList);
    }

    public static class ChildViewHolder {
        public TextView child_txt;
        public NetworkImageView car_icon;
        public View selected_v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its views are
        // cached in the tag. Recycled rows then skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_side_item, parent, false);
            holder = new ChildViewHolder();
            holder.child_txt = (TextView) convertView.findViewById(R.id.child_txt);
            holder.car_icon = (NetworkImageView) convertView.findViewById(R.id.car_icon);
            holder.selected_v = convertView.findViewById(R.id.selected_v);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        BrandEntity brand = childList.get(groupPosition).get(childPosition);
        // The default image is set on every bind because the holder may belong to a recycled row.
        holder.car_icon.setDefaultImageResId(R.drawable.brand_default_icon);
        NetWorking.getInstance(mContext).img(brand.getBrand_icon(), holder.car_icon);
        holder.child_txt.setText(brand.getBrand());
        // Colour and marker are set in both cases on every bind, so a recycled row that was once
        // picked doesn't keep blue text. INVISIBLE keeps the marker's space, so the text doesn't
        // shift between picked and unpicked rows.
        boolean selected = groupPosition == selectedGroupId && childPosition == selectedChildId;
        holder.child_txt.setTextColor(Color.parseColor(selected ? "#1081e0" : "#333333"));
        holder.selected_v.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
