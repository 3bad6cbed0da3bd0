package com.norrevo.net.netroid.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that NetWorking.img fills from a url. The default image shows until the loaded one
 * arrives, and stays when the url is empty or fails.
 */
public class NetworkImageView extends ImageView {

    private String mUrl;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int defaultImage) {
        setImageResource(defaultImage);
    }

    /**
     * The url this view waits for; a result that arrives for an older url is dropped.
     */
    public void setImageUrl(String url) {
        mUrl = url;
    }

    public String getImageUrl() {
        return mUrl;
    }
}
