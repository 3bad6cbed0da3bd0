package com.norrevo.carsourcecompile.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait dialog of a request: a spinner and a line of text. It can't be cancelled until
 * setCancelUseful and setCancelByBack allow it.
 */
public class NetWorkProgressDialog extends Dialog {

    private final TextView mTitle;

    public NetWorkProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        mTitle = new TextView(context);
        mTitle.setText("加载中...");
        mTitle.setPadding(pad, 0, 0, 0);
        content.addView(mTitle);
        setContentView(content);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void configTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * A touch outside the dialog cancels it.
     */
    public void setCancelUseful() {
        setCanceledOnTouchOutside(true);
    }

    /**
     * The back key cancels the dialog.
     */
    public void setCancelByBack() {
        setCancelable(true);
    }
}
