package com.belratix.base.pal.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Java side of a native JSON reader and writer. Every public wrapper except setup and releaseCache
 * catches exceptions and reports failure as null, false or 0, so callers must check the return
 * value.
 */
public class JsonParser {
	private static native void nativeSetup(String objTypeKey);
	/**
	 * An empty or null key falls back to "type". The native setup runs before ClassInfoManager is
	 * created.
	 */
	public static void setup(String objTypeKey){
		if (objTypeKey==null || objTypeKey.length()==0){
			objTypeKey = "type";
		}
		JsonParser.nativeSetup(objTypeKey);
		ClassInfoManager.instance();
	}
	public static void setupWithRootClassPreloadClassesObjTypeKey(Class<?> rootClass, StormArray preloadClasses, String objTypeKey) {
	}
	private static native void setObjTypeKey(String objTypeKey);
	
	///////////////////////////////// Parse
	
	
	private static native Object nativeParseWithContent(byte[] content, boolean mapObject);
	/**
	 * The one-argument forms always pass mapObject as true.
	 */
	public static Object parseWithContent(NSData content) {
		return parseWithContentMapObject(content, true);
	}
	public static Object parseWithContentMapObject(NSData content, boolean mapObject) {
		Object obj = null;
		try{
			// Null content, or any exception from the native parser, yields null.
			obj = JsonParser.nativeParseWithContent(content.bytes(), mapObject);
		} catch (Exception e){
		}
		return obj;
	}
	public static Object parseWithString(String content) {
		Object obj = null;
		try{
			// The string is encoded as UTF-8 before parsing; null content yields null.
			obj = JsonParser.nativeParseWithContent(content.getBytes("UTF-8"), true);
		} catch (Exception e){
		}
		return obj;
	}
	
	
	private static native Object nativeParseFromFile(String filePath, boolean mapObject);
	public static Object parseFromFile(String filePath) {
		return parseFromFileMapObject(filePath, true);
	}
	public static Object parseFromFileMapObject(String filePath, boolean mapObject) {
		Object obj = null;
			try{
				String fullPath = filePath;
				// Paths not already under the cache directory are taken as relative to it, so
				// "a.json" becomes <cache>/a.json.
				if (filePath==null || !filePath.startsWith(FileManager.getCacheDirectory())){
					fullPath = FileManager.getCacheDirectory() + "/" + filePath;
				}
				obj = JsonParser.nativeParseFromFile(fullPath, mapObject);
			} catch (Exception e){
			}
		return obj;
	}
	
	
	private static native Object nativeParseFromBundle(String resFile, boolean mapObject);
	public static Object parseFromBundle(String resFile) {
		return parseFromBundleMapObject(resFile, true);
	}
	public static Object parseFromBundleMapObject(String resFile, boolean mapObject) {
		Object obj = null;
		try{
			obj = JsonParser.nativeParseFromBundle(resFile, mapObject);
		} catch (Exception e){
		}
		return obj;
	}
	
	
	private static native Object nativeParseFromCache(int fileKey);
	public static Object parseFromCache(int fileKey) {
		Object obj = null;
		try{
			obj = JsonParser.nativeParseFromCache(fileKey);
		} catch (Exception e){
		}
		return obj;
	}
	
	private static native void nativeReleaseCache(int fileKey);
	public static void releaseCache(int fileKey) {
		JsonParser.nativeReleaseCache(fileKey);
	}

	///////////////////////// WRITE
	
	private static native String nativeWriteContent(byte[] content, Object[] contentEntryPaths, String fileName, String dataVersionKey);
	public static boolean writeContentEntryPathsToFile(NSData content, HashSet<Object> contentEntryPaths, String fileName) {
		boolean bRet = false;
			// The array is a String[], so every entry must be a String; anything else throws
			// ArrayStoreException here, outside the try, and reaches the caller.
			Object[] contentEntryPathsArray = new String[contentEntryPaths.size()];
			int iCount = 0;
			for(Object obj : contentEntryPaths){
				contentEntryPathsArray[iCount++] = obj;
			}
			try{
				// Success means only that the native writer returned a non-null string; the string
				// itself is dropped.
				if (nativeWriteContent(content.bytes(), contentEntryPathsArray, fileName, null) != null)
					return true;
			} catch (Exception e){
			}
		return bRet;
	}
	public static String writeContentEntryPathsToFileDataVersionKey(NSData content, HashSet<Object> contentEntryPaths, String fileName, String dataVersionKey) {
		Object[] contentEntryPathsArray = new String[contentEntryPaths.size()];
		int iCount = 0;
		for(Object obj : contentEntryPaths){
			contentEntryPathsArray[iCount++] = obj;
		}
		String dataVersion = null;
		try{
			// Returns the native writer's string, or null on any exception.
			dataVersion = nativeWriteContent(content.bytes(), contentEntryPathsArray, fileName, dataVersionKey);
		} catch (Exception e){
		}
		return dataVersion;
	}
	
	private static native String nativeMergeContent(byte[] originalContent, Object[] contentEntryPaths, String destFileName, String dataVersionKey);
	public static boolean mergeContentEntryPathsToFile(NSData content, HashSet<Object> contentEntryPaths, String fileName) {
		boolean bRet = false;
		Object[] contentEntryPathsArray = new String[contentEntryPaths.size()];
		int iCount = 0;
		for(Object obj : contentEntryPaths){
			contentEntryPathsArray[iCount++] = obj;
		}

		try{
			if (nativeMergeContent(content.bytes(), contentEntryPathsArray, fileName, null) != null)
				return true;
		} catch (Exception e){
		}
		return bRet;
	}
	public static String mergeContentEntryPathsToFileDataVersionkey(NSData content, HashSet<Object> contentEntryPaths, String fileName, String dataVersionKey) {
		Object[] contentEntryPathsArray = new String[contentEntryPaths.size()];
		int iCount = 0;
		for(Object deeChanged : contentEntryPaths) {
			contentEntryPathsArray[iCount++] = deeChanged;
		}
		String dataVersion =null;
		try{
			dataVersion = nativeMergeContent(content.bytes(), contentEntryPathsArray, fileName, dataVersionKey);
		} catch (Exception e){
		}
		return dataVersion;
	}
	
	private static native byte[] nativeWriteObject(Object object);
	public static NSData writeObject(Object object) {
		try{
			byte[] bData = JsonParser.nativeWriteObject(object);
			// A null byte array from the native writer becomes null, not empty NSData.
			if (bData!=null)
				return new NSData(bData);
		} catch (Exception e){
		}
		return null;
	}
	
	private static native int nativeWriteObjectToFile(Object object, String fileName);
	public static int writeObjectToFile(Object object, String fileName) {
		int ret = 0;
		try{
			// An exception yields 0, which callers cannot tell apart from a native result of 0.
			ret = JsonParser.nativeWriteObjectToFile(object, fileName);
		} catch (Exception e){
		}
		return ret;
	}
	
	private static native String nativeWriteObjectToString(Object object);
	public static String writeObjectToString(Object obj) {
		String str = null;
		try{
			str = JsonParser.nativeWriteObjectToString(obj);
		} catch (Exception e){
		}
		return str;
	}
	
	/**
	 * Returns {flag, simple class name or null, value} for the native writer. Null input gives {0,
	 * null, null}. For example, 3.5f gives {256, null, "3.5"} and 7 gives {192, null, "7"}.
	 */
	public static Object[] normalizeObjForJSON(Object obj){
		String clsType = null;
		Object objOut = null;
		int iFlag = 0;
		if (obj == null){
			//NOOP
		}else if ((obj instanceof Map<?, ?>)){
			objOut = obj;
			iFlag = 2; //kJSONElementTypeDic
		} else if ((obj instanceof List)) {
			objOut = obj;
			iFlag = 4; //kJSONElementTypeArray
		} else if ((obj instanceof String)){//String
			objOut = obj;
			iFlag = 8; //kJSONElementTypeString
		} else if ((obj instanceof Double)){
			// Infinite and NaN values are sent as the string "null", since JSON has no literal for
			// them.
			objOut = (((Double)obj).isInfinite() || ((Double)obj).isNaN()) ? "null" : obj.toString();
			iFlag = 512; //kJSONElementTypeDouble
		} else if ((obj instanceof Float)){
			objOut = (((Float)obj).isInfinite() || ((Float)obj).isNaN()) ? "null" :  obj.toString() ;
			iFlag = 256; //kJSONElementTypeFloat
		} else if ((obj instanceof Number)){
			objOut = obj.toString();
			iFlag = 192; //kJSONElementTypeInteger
		} else if ((obj instanceof Boolean)){
			objOut = obj.toString();
			iFlag = 32; //kJSONElementTypeBool
		} else { //other class
			// Only unrecognized classes carry a class name, under flag 1.
			clsType = obj.getClass().getSimpleName();
			objOut = obj;
			if (clsType!=null){
				iFlag = 1; //Object
			}
		}
		
		Object[] outpuArr = new Object[3];
		outpuArr[0] = new Integer(iFlag);
		outpuArr[1] = clsType;
		outpuArr[2] = objOut;
		return outpuArr;
	}
	
	/**
	 * Non-maps give an empty array. Otherwise pairs follow the map's iteration order, and keys are
	 * passed through toString().
	 */
	public static Object[] mapToArray(Object obj){
		if (!(obj instanceof Map))
			return new Object[0];
		Map<?, ?> mp = (Map<?, ?>) obj;
		Set<?> s =mp.entrySet(); 
		Iterator<?> it = s.iterator();
		
		Object [] result = new Object[s.size()];
		int iPos = 0;
		while(it.hasNext()){
			// each entry becomes a [key, normalized value] pair
			Map.Entry<?, ?> m =(Map.Entry<?, ?>) it.next();

			Object [] o = new Object[2];
			o[0] = m.getKey().toString();
			o[1] = normalizeObjForJSON(m.getValue());
			result[iPos++] = o;
		}
		return result;
	}

	/**
	 * Non-lists give an empty array; otherwise elements keep list order.
	 */
	public static Object[] arrayListToArray(Object obj){
		if (!(obj instanceof List))
			return new Object[0];
		List<?> aL = (List<?>) obj;
		Object [] result = new Object[aL.size()];
		int iPos = 0;
		Iterator<?>i = aL.iterator();
		while(i.hasNext()){
			result[iPos++] = normalizeObjForJSON(i.next());
		}
		return result;
	}
	
	/**
	 * Identity-based, so overridden equals() and hashCode() play no part.
	 */
	public static int hashCodeForObject(Object obj){
		return System.identityHashCode(obj);
	}

}
