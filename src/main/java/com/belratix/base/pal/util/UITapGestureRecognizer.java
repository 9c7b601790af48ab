/*
 * Tap gesture recognizer that passes its target and action unchanged to UIGestureRecognizer.
 */
package com.belratix.base.pal.util;

public class UITapGestureRecognizer extends UIGestureRecognizer {
	public UITapGestureRecognizer(Object target, String action) {
		super(target, action);
	}
}
