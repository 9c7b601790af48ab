package com.belratix.base.pal.util;

import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;

/** A list of utility functions for basic board operations. */
public class Board {
	/**
	 * Checks whether {@code point} lies within {@code rect}, including points on its edges.
	 * @param rect the boundary whose origin the bottom-left corner and size as right-and-top from the origin.
	 * @param point the point to be checked
	 * @return true if the point is inside or on the edge of the rect
	 */
	public static boolean extendedCGRectContainsPoint(Rect rect, CGPoint point) {
		// Edges count as inside. With origin (0,0) and size (10,5), the point (10,5) is contained.
		// A negative width or height contains no point.
		if(
			point.x < rect.origin.x ||
				point.x > (rect.origin.x + rect.size.width) ||
				point.y < rect.origin.y ||
				point.y > (rect.origin.y + rect.size.height)) {
			return false;
		}
		else {
			return true;
		}
	}
}
