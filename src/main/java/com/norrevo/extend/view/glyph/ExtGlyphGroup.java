package com.norrevo.extend.view.glyph;

import java.util.Iterator;

/**
 * 布局分组，负责管理和处理附属的布局元素的布局
 * */
public interface ExtGlyphGroup extends ExtGlyph {

	/** 支持对子元素的遍历 */
	public abstract Iterator<? extends ExtGlyph> getIterator();

	/** 这个group提供的布局合成器 */
	public abstract ExtGlyphCompositer getCompositer();

	/** 子元素的insertion */
	public abstract void insert(ExtGlyph glyph, int index);

	/** 子元素的移除 */
	public abstract void remove(int index);

}
