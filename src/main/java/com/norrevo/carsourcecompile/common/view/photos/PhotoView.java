/*
 * A NetworkImageView that, when built from XML, scales its picture with FIT_CENTER: the whole
 * picture shows, its aspect is kept, and it is centred in the view.
 */
package com.norrevo.carsourcecompile.common.view.photos;

import android.content.Context;
import android.util.AttributeSet;

import com.norrevo.net.netroid.image.NetworkImageView;

/**
 * A full-screen picture, fitted to the view.
 */
public class PhotoView extends NetworkImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
