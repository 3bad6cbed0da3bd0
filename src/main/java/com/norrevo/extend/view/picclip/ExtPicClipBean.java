package com.norrevo.extend.view.picclip;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A clip request: the context that starts the clip screen, the picture, and the frame drawn over
 * the part to keep.
 */
public class ExtPicClipBean {

    private Context context;
    private Bitmap img;
    private int clipDecorateImage;

    public static ExtPicClipBean bean() {
        return new ExtPicClipBean();
    }

    public ExtPicClipBean setContext(Context context) {
        this.context = context;
        return this;
    }

    public ExtPicClipBean setImg(Bitmap img) {
        this.img = img;
        return this;
    }

    public ExtPicClipBean setClipDecorateImage(int clipDecorateImage) {
        this.clipDecorateImage = clipDecorateImage;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Bitmap getImg() {
        return img;
    }

    public int getClipDecorateImage() {
        return clipDecorateImage;
    }
}
