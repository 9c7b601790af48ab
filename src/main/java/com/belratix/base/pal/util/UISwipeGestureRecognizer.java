/*
 * Gesture recognizer that adds a stored integer direction to the base target–action registration.
 */
package com.belratix.base.pal.util;

public class UISwipeGestureRecognizer extends UIGestureRecognizer {

	int direction;
	
	public UISwipeGestureRecognizer(Object target, String action) {
			super(target, action);
	}

	public void setDirection(int s) {
		direction = s;
	}

	public int direction() {
		return direction;
	}
}
