package com.norrevo.carsourcecompile.common.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with one row layout. getChildViewIds names the row's views once; update then
 * reaches them by their index in that array through view, textView and imageView.
 */
public abstract class SingleTypeAdapter<V> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int mLayout;
    private final List<V> mItems = new ArrayList<V>();
    private View[] mCurrentViews;

    public SingleTypeAdapter(LayoutInflater inflater, int layoutResourceId) {
        mInflater = inflater;
        mLayout = layoutResourceId;
    }

    public SingleTypeAdapter(Context context, int layoutResourceId) {
        this(LayoutInflater.from(context), layoutResourceId);
    }

    protected abstract int[] getChildViewIds();

    protected abstract void update(int position, V item);

    /**
     * The live list: changing it changes the rows after notifyDataSetChanged.
     */
    public List<V> getItems() {
        return mItems;
    }

    /**
     * Appends items, such as the next page of a list, and refreshes the rows.
     */
    public void setItems(List<V> items) {
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View view(int index) {
        return mCurrentViews[index];
    }

    protected TextView textView(int index) {
        return (TextView) view(index);
    }

    protected ImageView imageView(int index) {
        return (ImageView) view(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mLayout, parent, false);
            int[] ids = getChildViewIds();
            View[] views = new View[ids.length];
            for (int i = 0; i < ids.length; i++) {
                views[i] = convertView.findViewById(ids[i]);
            }
            convertView.setTag(views);
        }
        mCurrentViews = (View[]) convertView.getTag();
        update(position, mItems.get(position));
        return convertView;
    }
}
