package com.belratix.base.pal.view;

public class CGColor {
	// components are masked in place, not shifted down
	public static float[] getComponents(UIColor colorInput) {
		// Slots hold red, green, blue and alpha; alpha keeps the int's sign bit.
		float[] ret = new float[4];
		int color = colorInput.color();
		ret[0] = 0xff0000 & color;
		ret[1] = 0xff00 & color;
		ret[2] = color & 0xff;
		ret[3] = ~0xffffff & color;
		return ret;
	}
}
