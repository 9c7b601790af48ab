/*
 * UIGestureRecognizer subclass that only passes target and action to the base constructor.
 */
package com.belratix.base.pal.util;

public class UIPinchGestureRecognizer extends UIGestureRecognizer {

	public UIPinchGestureRecognizer(Object target, String action) {
		super(target, action);
	}

}
