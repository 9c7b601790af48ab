package com.belratix.base.pal.graphics;

/**
 * A point with mutable float coordinates. A copy of null is the zero point, as a point read from a
 * missing object is.
 */
public class CGPoint {
	public float x;
	public float y;

	public CGPoint() {
	}

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public CGPoint(CGPoint point) {
		if (point != null) {
			set(point);
		}
	}

	public void set(CGPoint point) {
		this.x = point.x;
		this.y = point.y;
	}

	public float distance(CGPoint point) {
		return (float) Math.hypot(point.x - x, point.y - y);
	}
}
