/*
 * Hands out one lazily created shared instance; userInterfaceIdiom is never assigned here, so it
 * reads 0.
 */
package com.belratix.base.pal.util;

public class UIDevice {

	private static UIDevice currentDevice;

	static public UIDevice currentDevice() {
		if (currentDevice == null)
			currentDevice = new UIDevice();

		return currentDevice;
	}

	private int userInterfaceIdiom;

	public int userInterfaceIdiom() {
		return userInterfaceIdiom;
	}

}
