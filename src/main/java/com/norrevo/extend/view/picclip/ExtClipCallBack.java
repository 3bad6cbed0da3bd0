/*
 * Receives the clipped bitmap once a picture clip finishes.
 */
package com.norrevo.extend.view.picclip;

import android.graphics.Bitmap;

public interface ExtClipCallBack {
	
	public void complete(Bitmap clipBitmap);
}
