/*
 * UIGestureRecognizer subclass that only passes target and action to the base constructor.
 */
package com.belratix.base.pal.util;

public class UILongPressGestureRecognizer extends UIGestureRecognizer {

	public UILongPressGestureRecognizer(Object target, String action) {
		super(target, action);
	}

}
