/*
 * Builds a full-width popup holding a multiple-choice list of the given labels above a blue
 * confirm bar. Subclasses pass their labels to the constructor, pre-tick them through check, and
 * receive the ticked labels through confirm. The confirm bar reads the list's checked positions,
 * collects the labels at those positions in list order, closes the popup and only then calls
 * confirm. The adapter shows the same label list that mLabels holds, so list positions and indexes
 * into mLabels line up.
 */
package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The filter popups of the add-buyers screen: a list of labels to tick and a "确定" button that
 * hands the ticked ones on and closes the popup.
 */
public abstract class ChoicePop extends PopupWindow {

    private final ListView mListView;
    private final List<String> mLabels;

    protected ChoicePop(Activity activity, List<String> labels) {
        super(activity);
        mLabels = labels;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(activity);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, labels));
        // With more than six labels the list is fixed at 300 dp and scrolls inside it, for example
        // 600 pixels at density 2.0. With six or fewer it wraps its rows.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                labels.size() > 6 ? (int) (300 * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(Color.parseColor("#1081e0"));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> checked = new ArrayList<String>();
                // A position that was never ticked reads as false, so looping over every label
                // index picks exactly the ticked ones.
                SparseBooleanArray positions = mListView.getCheckedItemPositions();
                for (int i = 0; i < mLabels.size(); i++) {
                    if (positions.get(i)) {
                        checked.add(mLabels.get(i));
                    }
                }
                // The popup is dismissed before confirm runs, so the subclass callback always acts
                // on an already closed window.
                dismiss();
                confirm(checked);
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and with a background drawable set, the popup closes on a
        // tap outside it or on the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Ticks exactly the labels given. */
    protected void check(Collection<String> labels) {
        // Every position is set, either ticked or cleared, so earlier ticks are replaced rather
        // than added to. Given labels that are not in the list are ignored.
        for (int i = 0; i < mLabels.size(); i++) {
            mListView.setItemChecked(i, labels.contains(mLabels.get(i)));
        }
    }

    /**
     * Gets the ticked labels in list order, or an empty list when nothing is ticked.
     */
    protected abstract void confirm(List<String> checked);
}
