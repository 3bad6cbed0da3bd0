package com.norrevo.carsourcecompile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText in the app's typeface.
 */
public class FontEditView extends EditText {

    public FontEditView(Context context) {
        super(context);
        init(context);
    }

    public FontEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setTypeface(FontUtil.getInstance(context).getTypeface(), getTypeface() == null ? 0 : getTypeface().getStyle());
    }
}
