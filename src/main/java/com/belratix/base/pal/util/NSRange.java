/*
 * Mutable location and length pair with static helpers for building, comparing and testing ranges.
 * A range covers location up to, but not including, location + length.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.S8InitType;

public class NSRange {
	public int location;
	public int length;
	
	public NSRange(S8InitType shouldInit) {
		
	}

	private NSRange init(int loc, int len){
		this.location = loc;
		this.length = len;
		return this;
	}
		
	public NSRange(final int loc, final int len){
		this.location = loc;
		this.length = len;
	}
	
	public NSRange(final NSRange aRange) {
		this.location = aRange.location;
		this.length = aRange.length;
	}
			
	public static NSRange NSMakeRange(final int loc, final int len) {
		return new NSRange(S8InitType.Never).init(loc, len);
	}
	
	public static int NSMaxRange(final NSRange range) {
		// Exclusive end: NSMakeRange(2, 3) gives 5.
		return range.location + range.length;
	}
	
	public static boolean NSLocationInRange(final int loc, final NSRange range) {
	    // True when loc lies between location and location + length, upper end excluded, checked
	    // without adding. Range (2, 3) contains 2, 3 and 4 but not 5, and a zero-length range
	    // contains nothing.
	    return (loc >= range.location && (loc - range.location) < range.length);
	}
	
	public static boolean NSEqualRanges(final NSRange range1, final NSRange range2) {
	    return ((range1.location == range2.location) && (range1.length == range2.length));
	}
}
