package com.norrevo.extend.view.glyph;

/**
 * 布局的最小元素，对应到显示单位（不一定是视图），
 * 
 * 每个布局元素都要求有父元素，
 * 
 * 布局元素的边界信息，向父元素返回布局真实需要的大小，已经后裔元素的相对位置。<br>
 * 
 * 被动的接受外部环境提供的空间位置大小。
 * 
 * */
public interface ExtGlyph {
	
	/**绘制视图*/
	abstract void draw(ExtWindow window);
	
	/**返回该布局元素的父亲元素*/
	public abstract ExtGlyph parent();
	
	/**测量布局需要的空间,测量的大小受外界环境限制<br>
	 * int[0] and int[1] is the measured width and height of this glyph*/
	public abstract int[] measure(int layoutWidth, int layoutHeight);
	
	/**对glyph进行布局，报告已经测量的大小和预留在父元素视图中的位置*/
	public abstract void layout(int width,int height,int offsetX,int offsetY);

}
