package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.db.carbrand.model.NetModelEntity;

import java.util.List;

/**
 * The model column of the brand picker: a series' models under their model years.
 */
public class NewModelExAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> mGroups;
    private List<List<NetModelEntity>> mChildren;

    public NewModelExAdapter(Context context, List<String> groups, List<List<NetModelEntity>> children) {
        mContext = context;
        mGroups = groups;
        mChildren = children;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return ExpandableSideAdapter.headerView(mContext, mGroups.get(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) convertView).setTextColor(Color.parseColor("#333333"));
        }
        ((TextView) convertView).setText(mChildren.get(groupPosition).get(childPosition).getModel_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
