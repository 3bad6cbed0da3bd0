/*
 * Starts clipping the picture a bean describes, reporting through a callback.
 */
package com.norrevo.extend.view.picclip;

public interface ExtPicClipper {
	
	public void picClip(ExtPicClipBean bean,ExtClipCallBack callBack);
}
