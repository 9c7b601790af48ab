/*
 * Pairs decoding an object from an NSCoder with encoding it into one.
 */
package com.belratix.base.pal;

import com.belratix.base.pal.view.NSCoder;

public interface NSCoding {
	Object initWithCoder(NSCoder decoder);
	void encodeWithCoder(NSCoder encoder);
}
