package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app's typeface.
 */
public class FontButtonView extends Button {

    public FontButtonView(Context context) {
        super(context);
        init(context);
    }

    public FontButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setTypeface(FontUtil.getInstance(context).getTypeface(), getTypeface() == null ? 0 : getTypeface().getStyle());
    }
}
