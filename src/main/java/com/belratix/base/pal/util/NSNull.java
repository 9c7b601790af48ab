/*
 * Treats a plain Java null as the null marker: both checks return true only for a null reference.
 */
package com.belratix.base.pal.util;

public class NSNull {
	public static boolean isNull(final Object obj) {
		return	obj == null;
	}
	
    public static boolean isNSNull(final Object aValue){
    	return aValue == null;
    }
}
