/*
 * Turns an object into NSData by writing it to a string with JsonParser; a null input, or any
 * exception while writing, returns null.
 */
package com.belratix.base.pal.util;

public class NSKeyedArchiver {
	public static NSData archivedDataWithRootObject(Object rootObject) {
		NSData pData = null;
		
		if(rootObject != null){
			try{
				String out = JsonParser.writeObjectToString(rootObject);
				pData = new NSData(out);
			}catch(Exception ex){
				// serialization failure yields null
			}
		}
		return pData;
	}
}
