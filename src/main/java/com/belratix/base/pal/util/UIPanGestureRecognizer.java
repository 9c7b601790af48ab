/*
 * UIGestureRecognizer subclass that only passes target and action to the base constructor.
 */
package com.belratix.base.pal.util;

public class UIPanGestureRecognizer extends UIGestureRecognizer {

	public UIPanGestureRecognizer(Object target, String action) {
		super(target, action);
	}

}
