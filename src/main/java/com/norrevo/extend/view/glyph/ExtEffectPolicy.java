/*
 * Supplies the delay and the interpolator for a glyph's show animation.
 */
package com.norrevo.extend.view.glyph;

import android.view.animation.Interpolator;

/**
 * 显示的延时时间和过渡动画。<br>
 * 如果一个glyph在整个布局中的相对位置有发生除了x,y方向的偏移外的变化需要添加动画
 * 
 * */
public interface ExtEffectPolicy {
	
	public float showDelay();
	
	public Interpolator showInterpolator();
}
