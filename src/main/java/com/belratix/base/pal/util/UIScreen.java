/*
 * mainScreen is never assigned here, so each call returns a new UIScreen; bounds come from
 * ScreenMetrics.orientedRect().
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.graphics.Rect;

public class UIScreen {

	static private UIScreen mainScreen;

	static public UIScreen mainScreen() {
		return mainScreen == null ? new UIScreen() : mainScreen;
	}

	public Rect bounds() {
		return ScreenMetrics.orientedRect();
	}

}
