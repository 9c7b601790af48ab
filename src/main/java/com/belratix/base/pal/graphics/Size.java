package com.belratix.base.pal.graphics;

/**
 * A width and height as mutable floats. A copy of null is the zero size.
 */
public class Size {
	public float width;
	public float height;

	public Size() {
	}

	public Size(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public Size(Size size) {
		if (size != null) {
			this.width = size.width;
			this.height = size.height;
		}
	}
}
