/*
 * Fills a linear layout with one 60 dp square network image per address and reports taps by index
 * through an optional listener. Each setImageList call clears the old images first, so the row
 * matches the latest list. The listener is read at tap time, so it can be set before or after the
 * images.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;

import java.util.List;

/**
 * A row of small pictures; a tap on one tells the listener its index.
 */
public class ImageContainer extends LinearLayout {

    private OnImageClickListener mOnImageClickListener;

    public interface OnImageClickListener {
        void imageClick(int pos);
    }

    public ImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageList(List<String> images) {
        removeAllViews();
        // Converts 60 dp to pixels; for example, density 3.0 gives 180 pixels per side.
        int size = (int) (getResources().getDisplayMetrics().density * 60);
        for (int i = 0; i < images.size(); i++) {
            // Copied to a final local so each click handler keeps its own index instead of sharing
            // the loop variable.
            final int pos = i;
            NetworkImageView image = new NetworkImageView(getContext());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored.
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.imageClick(pos);
                    }
                }
            });
            addView(image, new LayoutParams(size, size));
            // The view is already in the row when its image load starts.
            NetWorking.getInstance(getContext()).img(images.get(i), image);
        }
    }

    public void setmOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }
}
