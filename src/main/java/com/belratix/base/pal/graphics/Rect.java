package com.belratix.base.pal.graphics;

import android.graphics.RectF;

/**
 * An origin and a size. A copy of null is the zero rect.
 */
public class Rect {
	public CGPoint origin;
	public Size size;

	public Rect() {
		this(0, 0, 0, 0);
	}

	public Rect(float x, float y, float width, float height) {
		this.origin = new CGPoint(x, y);
		this.size = new Size(width, height);
	}

	public Rect(Rect rect) {
		this.origin = new CGPoint(rect != null ? rect.origin : null);
		this.size = new Size(rect != null ? rect.size : null);
	}

	public RectF getRectF() {
		return new RectF(origin.x, origin.y, origin.x + size.width, origin.y + size.height);
	}
}
