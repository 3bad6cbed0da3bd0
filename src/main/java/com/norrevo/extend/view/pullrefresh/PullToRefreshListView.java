/*
 * Supplies a ListView with an empty header view to PullToRefreshBase and passes the adapter and
 * click listener straight to it.
 */
package com.norrevo.extend.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. An empty header stands at position 0, so its rows count from 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        // The header has no data and is not selectable, so taps on it are ignored; it is why the
        // base class accepts a first visible position of 1 as the top.
        list.addHeaderView(new View(context), null, false);
        list.setHeaderDividersEnabled(false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * The click listener's position includes the header, so the adapter's row k arrives as k + 1.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
