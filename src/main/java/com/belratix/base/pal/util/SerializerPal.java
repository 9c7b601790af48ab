/*
 * Static entry points for storing objects. The file-based pair passes paths straight to
 * SerializationHelper, which writes and reads standard Java serialization.
 */
package com.belratix.base.pal.util;

public class SerializerPal {
	public static NSData encodeObject(Object object){
		return new NSData();
	}
	
	public static void encodeObjectToFile(Object object, String filePath) {
		SerializationHelper.serializeObjectToFile(object, filePath);
	}

	public static Object decodeWithData(NSData data)	{
		return null;
	}
	
	public static Object decodeWithFile(String filePath)	{
		return SerializationHelper.deserializeObjectFromFile(filePath);
	}
}
