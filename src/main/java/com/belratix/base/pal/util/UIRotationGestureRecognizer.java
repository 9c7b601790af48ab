/*
 * UIGestureRecognizer subclass that only passes target and action to the base constructor.
 */
package com.belratix.base.pal.util;

public class UIRotationGestureRecognizer extends UIGestureRecognizer {

	public UIRotationGestureRecognizer(Object target, String action) {
		super(target, action);
	}

}
