package com.belratix.base.pal.view;

public class CGColor {
	// components are masked and shifted down to 0-255
	public static float[] getComponents(UIColor colorInput) {
		// Slots hold red, green, blue and alpha.
		float[] ret = new float[4];
		int color = colorInput.color();
		ret[0] = (color >> 16) & 0xff;
		ret[1] = (color >> 8) & 0xff;
		ret[2] = color & 0xff;
		ret[3] = (color >>> 24) & 0xff;
		return ret;
	}
}
