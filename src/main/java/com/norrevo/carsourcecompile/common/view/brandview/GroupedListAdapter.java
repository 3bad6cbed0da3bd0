/*
 * Backs an ExpandableListView with two parallel lists: groupList holds the group names, and
 * childList.get(i) holds the items under groupList.get(i). Both lists must therefore have the same
 * length and order. Counts, items and ids are read straight from these lists, and the ids are
 * plain positions. Group rows are drawn here as grey simple_list_item_1 text, and subclasses
 * supply getChildView.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Items under their group rows (letters, model years): the lists' counts, items and ids, and the
 * grey group row; a subclass draws the items.
 */
public abstract class GroupedListAdapter<C> extends BaseExpandableListAdapter {

    /**
     * The lists are kept by reference, not copied, so a change the caller makes to them shows once
     * the list redraws.
     */
    protected Context mContext;
    protected List<String> groupList;
    protected List<List<C>> childList;

    public GroupedListAdapter(Context context, List<String> groupList, List<List<C>> childList) {
        mContext = context;
        this.groupList = groupList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so an id names a slot rather than an item and changes when the lists
        // change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids are positions and don't follow an item when the lists are
        // reordered.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The grey background is set only on inflate; a recycled group view already has it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        ((TextView) convertView).setText(groupList.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is clickable, so the list's child click listener can fire for any row.
        return true;
    }
}
