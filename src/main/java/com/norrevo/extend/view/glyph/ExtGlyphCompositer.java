/*
 * Runs layout composition over a glyph group handed in through setComposition.
 */
package com.norrevo.extend.view.glyph;

/**布局的合成器，核心处理器*/
public interface ExtGlyphCompositer {
	
	/**执行布局合成操作*/
	public abstract void compose();
	
	public abstract void setComposition(ExtGlyphGroup glyph);
	
}
