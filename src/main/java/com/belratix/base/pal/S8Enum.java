/*
 * Holds the comparison result value that means the two sides are equal.
 */
package com.belratix.base.pal;

public class S8Enum {
	public static final int NSOrderedSame = 0;
}
