/*
 * Parses the toString() of the NSData with JsonParser, returning null for a null input or any
 * parse exception.
 */
package com.belratix.base.pal.util;

public class NSKeyedUnarchiver {
	
	public static Object unarchiveObjectWithData(NSData pData) {
		Object out = null;
	
		if(pData != null){
			try{
				out = JsonParser.parseWithString(pData.toString());
			}catch(Exception ex){
				// parse failure yields null
			}
		}
		return out;
	}
}
