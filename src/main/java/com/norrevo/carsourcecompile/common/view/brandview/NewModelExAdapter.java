/*
 * Shows each model of a series as a simple_list_item_1 text row holding its model_name, under the
 * model-year group rows that GroupedListAdapter draws. Groups and child lists in the shape that
 * getModelGroupList and getModelChildList build fit it.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.db.carbrand.model.NetModelEntity;

import java.util.List;

/**
 * The model column of the brand picker: a series' models under their model years.
 */
public class NewModelExAdapter extends GroupedListAdapter<NetModelEntity> {

    public NewModelExAdapter(Context context, List<String> groups, List<List<NetModelEntity>> children) {
        super(context, groups, children);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The dark text colour is set only on inflate; no bind changes it, so recycled rows keep
        // it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) convertView).setTextColor(Color.parseColor("#333333"));
        }
        ((TextView) convertView).setText(childList.get(groupPosition).get(childPosition).getModel_name());
        return convertView;
    }
}
