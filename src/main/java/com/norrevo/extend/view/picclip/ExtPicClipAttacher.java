/*
 * Drives an ImageView's picture through one Matrix that every gesture edits in place. The layout
 * listener fits the drawable once, the scale detector zooms about the fingers' focus, one-finger
 * moves translate, and setRotateAngle turns the picture about the view centre. Each change is
 * posted after the earlier ones, so transforms accumulate in the order they happen.
 */
package com.norrevo.extend.view.picclip;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the picture in an ImageView be moved with one finger, zoomed with two and turned: it
 * starts fitted into the view and centred.
 */
class ExtPicClipAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private final ImageView mView;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private boolean mFitted;
    private float mLastX;
    private float mLastY;

    ExtPicClipAttacher(ImageView view) {
        mView = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                mView.setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /** Turns the picture by angle degrees more about the view's centre. */
    void setRotateAngle(int angle) {
        mMatrix.postRotate(angle, mView.getWidth() / 2f, mView.getHeight() / 2f);
        mView.setImageMatrix(mMatrix);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Drawable drawable = mView.getDrawable();
        // Fitting waits for a drawable and a non-zero size and then happens only once, so later
        // layouts keep the user's zoom and moves.
        if (mFitted || drawable == null || right == left || bottom == top) {
            return;
        }
        mFitted = true;
        // CENTER fits the whole picture and centres it: a 2000×1000 picture in a 1000×1000 view is
        // scaled by 0.5 to 1000×500 and moved 250 down.
        mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, right - left, bottom - top), Matrix.ScaleToFit.CENTER);
        mView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // With two fingers the detector zooms and mLastX is set to -1, so when one finger lifts,
        // the next move only records its position instead of jumping by the gap between the
        // fingers.
        if (event.getPointerCount() > 1) {
            mLastX = -1;
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mLastX >= 0) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            mView.setImageMatrix(mMatrix);
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
