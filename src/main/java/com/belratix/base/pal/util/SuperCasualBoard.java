/*
 * Tests whether a point lies inside a rectangle given by origin and size, counting points on an
 * edge as inside.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;

public class SuperCasualBoard {
	public static boolean extendedCGRectContainsPoint(Rect rect, CGPoint point) {
		// Only strict excess fails, so with origin (0,0), size 10x10, the point (10,5) is inside
		// and (10.1,5) is not.
		return !(point.x < rect.origin.x || point.x > rect.origin.x + rect.size.width || point.y < rect.origin.y || point.y > rect.origin.y + rect.size.height);
	}
}
