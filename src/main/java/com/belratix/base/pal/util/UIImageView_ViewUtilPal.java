/*
 * Static helper that rotates a UIImageView by the given degrees through its rotate method.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.view.UIImageView;

public class UIImageView_ViewUtilPal {

	public static void rotateDegree(UIImageView view, float deg) {
		view.rotate(deg);
	}

}
