/*
 * Abstract drawing surface where subclasses implement one make overload per shape. Every shape
 * extends Element for thickness, space and color: Circle has a center Point and a radius, Line a
 * list of points, and Rect a list of lines.
 */
package com.norrevo.extend.view.glyph;

import java.util.List;

/**
 * 抽象绘制表面
 * */
public abstract class ExtWindow{
	
	protected static class Element{
		protected float thickness;
		protected float space;
		protected int color;
	}
	
	protected static class Point extends Element{
		
		protected float x;
		protected float y;
		
	}
	
	protected static class Circle extends Element{
		
		protected Point center;
		protected float radius;
		
	}
	
	protected static class Line extends Element{
		
		protected List<Point> points;
		
	}
	
	protected static class Rect extends Element{
		
		protected List<Line> lines;
		
	}
	
	protected abstract void make(Point point);
	
	protected abstract void make(Circle circle);
	
	protected abstract void make(Line line);
	
	protected abstract void make(Rect Rect);
}
