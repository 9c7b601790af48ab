/*
 * Number backed by a BigDecimal; each xxxValue narrows it by BigDecimal's own rules, and
 * decimalValue converts any Number into one.
 */
package com.belratix.base.pal.util;

import java.math.BigDecimal;
import java.math.BigInteger;

public class NSDecimalNumber extends Number {

	private BigDecimal internalValue;

	public NSDecimalNumber(BigDecimal v) {
		internalValue = v;
	}
	
	public NSDecimalNumber(BigInteger v) {
		internalValue = new BigDecimal(v);
	}
	
	/**
	 * Takes the double's exact binary value, so 0.1 keeps the long expansion of its nearest double
	 * rather than 0.1.
	 */
	public NSDecimalNumber(double v) {
		internalValue = new BigDecimal(v);
	}
	
	public NSDecimalNumber(long v) {
		internalValue = new BigDecimal(v);
	}

	public final double doubleValue() {
		return internalValue.doubleValue();
	}

	public final float floatValue() {
		return internalValue.floatValue();
	}

	public final int intValue() {
		return internalValue.intValue();
	}

	public final long longValue() {
		return internalValue.longValue();
	}
	
	public final String toString() {
		return internalValue.toString();
	}

	/**
	 * Existing instances are returned as is; Double and Float go through doubleValue, and any
	 * other type through longValue, dropping any fraction.
	 */
	public static NSDecimalNumber decimalValue(Number value) {
		if (value instanceof NSDecimalNumber) {
			return (NSDecimalNumber) value;
		} else if (value instanceof BigDecimal) {
			return new NSDecimalNumber((BigDecimal) value);
		} else if (value instanceof BigInteger) {
			return new NSDecimalNumber((BigInteger) value);
		} else if ((value instanceof Double) || (value instanceof Float)) {
			return new NSDecimalNumber(value.doubleValue());
		}
		
		return new NSDecimalNumber(value.longValue());
	}
	
	/**
	 * The new object shares the same BigDecimal, which is immutable.
	 */
	public static NSDecimalNumber decimalNumberWithDecimal(NSDecimalNumber aDecimalNumber) {
		return new NSDecimalNumber(aDecimalNumber.internalValue);
	}
	
	
}
