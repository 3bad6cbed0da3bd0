/*
 * Hands out a new ExtPicClipperImp as the ExtPicClipper on each call.
 */
package com.norrevo.extend.view.picclip;

public class ExtPicClipperFactory {
	
	public static ExtPicClipper clipper(){
		return new ExtPicClipperImp();
	}
}
