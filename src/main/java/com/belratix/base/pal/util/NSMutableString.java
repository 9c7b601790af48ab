/*
 * Wraps a StringBuilder behind NSMutableString-style calls. The static factories hand a ready
 * builder to the private constructor, while the public no-argument constructor creates one through
 * init().
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.S8InitType;

public class NSMutableString {
	private StringBuilder mutableString;
	private boolean _NSMutableString_init = false;

	/**
	 * Leaves mutableString null, so init() must run before any other method is called.
	 */
	public NSMutableString(S8InitType shouldInit) {

	}

	public NSMutableString() {
		init();
	}

	private NSMutableString(StringBuilder sb) {
		mutableString = sb;
	}
	
	public NSMutableString init(){
		// The flag makes repeated init() calls keep the current builder rather than replace it.
		if(!_NSMutableString_init){
			_NSMutableString_init = true;
	        mutableString = new StringBuilder();
		}

		return this;
	}
	
    public static NSMutableString string() {
        return new NSMutableString();
    }

    public static NSMutableString stringWithFormat(String formatString, Object... values) {
        return new NSMutableString(new StringBuilder(FormatterPal.format(formatString, values)));
    }

    public static NSMutableString stringWithString(String string) {
        return new NSMutableString(new StringBuilder(string));
    }

    public static NSMutableString stringWithCapacity(int len) {
        return new NSMutableString(new StringBuilder(len));
    }
    
	public void appendFormat(String format, Object ...args){
		// Uses String.format with the default locale, whereas stringWithFormat goes through
		// FormatterPal.format.
		mutableString.append(String.format(format, args));
	}
	
	public void appendString(String str){
		mutableString.append(str);
	}

	@Override
	public String toString() {
		return mutableString.toString();
	}

	public int length() {
		return mutableString.length();
	}
	
	public void replaceOccurrencesOfString(String toReplace, String replaceWith) {
		// String.replace is literal, not a regex, and replaces every occurrence: e.g. replacing
		// "." with "-" turns "a.a" into "a-a".
		this.mutableString = new StringBuilder(this.mutableString.toString().replace(toReplace, replaceWith));
	}
	
	public void replaceCharactersInRangeFrom(final int loc, final int len, final String s){
		// Replaces the span from loc up to loc+len: "hello" with loc 1, len 3 and "ey" gives
		// "heyo". An end past the length is clamped, while a loc past it throws.
		mutableString.replace(loc, loc+len, s);
	}
}
