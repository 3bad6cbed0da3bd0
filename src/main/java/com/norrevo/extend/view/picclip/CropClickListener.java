/*
 * Crops the content image to the clip frame when clicked. It snapshots the content view as a
 * bitmap, scales the frame's bounds from view coordinates to bitmap pixels, cuts that region out
 * and passes it to the activity's callback.
 */
package com.norrevo.extend.view.picclip;

import android.graphics.Bitmap;
import android.view.View;

import com.norrevo.extend.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CropClickListener implements View.OnClickListener {

	final ExtPicClipAc activity;

	CropClickListener(ExtPicClipAc activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Bitmap imgCrop = activity.saveViewBitmap(activity.mImgContent);

		// Each bound is the frame position over the content size, times the bitmap size; left 100
		// in a 500-wide view over a 1000-wide bitmap gives 200, with the cast truncating any
		// fraction.
		int left = (int) ((float) activity.mImgClip.getLeft()
				/ activity.mImgContent.getWidth() * imgCrop.getWidth());
		int top = (int) ((float) activity.mImgClip.getTop()
				/ activity.mImgContent.getHeight() * imgCrop.getHeight());
		
		int width = (int) ((float) activity.mImgClip.getWidth()
				/ activity.mImgContent.getWidth() * imgCrop.getWidth());
		int height = (int) ((float) activity.mImgClip.getHeight()
				/ activity.mImgContent.getHeight() * imgCrop.getHeight());

		Bitmap resBitmap = Bitmap.createBitmap(imgCrop, left, top, width,
				height);
		imgCrop.recycle();
		activity.mCallBack.complete(resBitmap);

		activity.findViewById(R.id.top).performClick();
		NBSEventTraceEngine.onClickEventExit();
	}

}
