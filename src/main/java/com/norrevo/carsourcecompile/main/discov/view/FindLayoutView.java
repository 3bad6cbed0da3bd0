package com.norrevo.carsourcecompile.main.discov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One entry row of the discover tab: its label, clickable.
 */
public class FindLayoutView extends TextView {

    public FindLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
