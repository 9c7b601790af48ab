package com.belratix.base.pal.util;

import com.belratix.base.pal.AppDelegatePal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSON reader and writer built on org.json. Every public wrapper except setup and releaseCache
 * catches exceptions and reports failure as null, false or 0, so callers must check the return
 * value. The natives still declared here have no body; nothing calls their wrappers.
 */
public class JsonParser {
	/**
	 * Key whose value names the class of a JSON object, both when reading and when writing.
	 */
	private static String objTypeKey = "type";
	private static void nativeSetup(String objTypeKey) {
		JsonParser.objTypeKey = objTypeKey;
	}
	/**
	 * An empty or null key falls back to "type". The key is set before ClassInfoManager is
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
	
	
	/**
	 * Any JSON value may be the top level. Objects become StormHashMap, arrays StormArray, whole
	 * numbers Integer (Long past the int range), other numbers Double and JSON null null. With
	 * mapObject, an object carrying the type key becomes an instance of the class of that simple
	 * name, its other keys set through ClassInfoManager; an unknown name leaves a StormHashMap.
	 */
	private static Object parse(String content, boolean mapObject) throws Exception {
		return toJava(new JSONTokener(content).nextValue(), mapObject);
	}
	private static Object toJava(Object value, boolean mapObject) throws Exception {
		if (value instanceof JSONArray) {
			JSONArray json = (JSONArray) value;
			StormArray array = new StormArray(json.length());
			for (int i = 0; i < json.length(); i++) {
				array.add(toJava(json.get(i), mapObject));
			}
			return array;
		}
		if (!(value instanceof JSONObject)) {
			return value == JSONObject.NULL ? null : value;
		}
		JSONObject json = (JSONObject) value;
		Object typeName = mapObject ? json.opt(objTypeKey) : null;
		Class<?> clazz = typeName instanceof String ? ReflectionUtilPal.classForName((String) typeName) : null;
		if (clazz == null) {
			StormHashMap map = new StormHashMap();
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, toJava(json.get(key), mapObject));
			}
			return map;
		}
		// The no-arg constructor may belong to a class outside this package that is not public,
		// such as ChangeEvent.
		Constructor<?> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object obj = constructor.newInstance();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			String key = keys.next();
			if (!key.equals(objTypeKey)) {
				ClassInfoManager.instance().setObjectValue(obj, key, toJava(json.get(key), mapObject));
			}
		}
		return obj;
	}
	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int count; (count = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
	
	private static Object nativeParseWithContent(byte[] content, boolean mapObject) throws Exception {
		return parse(new String(content, "UTF-8"), mapObject);
	}
	/**
	 * The one-argument forms always pass mapObject as true.
	 */
	public static Object parseWithContent(NSData content) {
		return parseWithContentMapObject(content, true);
	}
	public static Object parseWithContentMapObject(NSData content, boolean mapObject) {
		Object obj = null;
		try{
			// Null content, or any exception from the parser, yields null.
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
	
	
	/**
	 * A missing file gives null.
	 */
	private static Object nativeParseFromFile(String filePath, boolean mapObject) throws Exception {
		File file = new File(filePath);
		return file.exists() ? parse(readText(new FileInputStream(file)), mapObject) : null;
	}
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
	
	
	/**
	 * Reads the asset <resFile>.json from the root of the assets folder.
	 */
	private static Object nativeParseFromBundle(String resFile, boolean mapObject) throws Exception {
		return parse(readText(AppDelegatePal.instance().getAssets().open(resFile + ".json")), mapObject);
	}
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
		for(Object contentEntryPath : contentEntryPaths) {
			contentEntryPathsArray[iCount++] = contentEntryPath;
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
	
	/**
	 * Writes the JSON text to <cache>/fileName, where parseFromFile looks for it, and returns 1.
	 */
	private static int nativeWriteObjectToFile(Object object, String fileName) throws Exception {
		try (FileOutputStream out = new FileOutputStream(FileManager.getCacheDirectory() + "/" + fileName)) {
			out.write(nativeWriteObjectToString(object).getBytes("UTF-8"));
		}
		return 1;
	}
	public static int writeObjectToFile(Object object, String fileName) {
		int ret = 0;
		try{
			// An exception yields 0.
			ret = JsonParser.nativeWriteObjectToFile(object, fileName);
		} catch (Exception e){
		}
		return ret;
	}
	
	private static String nativeWriteObjectToString(Object object) throws Exception {
		StringBuilder out = new StringBuilder();
		write(out, normalizeObjForJSON(object));
		return out.toString();
	}
	/**
	 * Appends one value given as normalizeObjForJSON's triple. Any other object is written as a
	 * map of its type key and simple class name plus the values of its recorded getters.
	 */
	private static void write(StringBuilder out, Object[] normalized) throws Exception {
		int flag = (Integer) normalized[0];
		Object value = normalized[2];
		if (flag == 1) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put(objTypeKey, normalized[1]);
			for (Map.Entry<String, ClassInfoManager.FieldInfo> entry : ClassInfoManager.instance().getClassFieldInfos(value.getClass()).entrySet()) {
				if (entry.getValue().getter != null) {
					map.put(entry.getKey(), entry.getValue().getter.invoke(value));
				}
			}
			value = map;
		}
		if (flag == 1 || flag == 2) {
			Object[] pairs = mapToArray(value);
			out.append('{');
			for (int i = 0; i < pairs.length; i++) {
				Object[] pair = (Object[]) pairs[i];
				out.append(i > 0 ? "," : "").append(JSONObject.quote((String) pair[0])).append(':');
				write(out, (Object[]) pair[1]);
			}
			out.append('}');
		} else if (flag == 4) {
			Object[] items = arrayListToArray(value);
			out.append('[');
			for (int i = 0; i < items.length; i++) {
				out.append(i > 0 ? "," : "");
				write(out, (Object[]) items[i]);
			}
			out.append(']');
		} else if (flag == 8) {
			out.append(JSONObject.quote((String) value));
		} else {
			// Numbers and booleans arrive as text; NaN and infinity arrive as "null".
			out.append(flag == 0 ? "null" : value);
		}
	}
	public static String writeObjectToString(Object obj) {
		String str = null;
		try{
			str = JsonParser.nativeWriteObjectToString(obj);
		} catch (Exception e){
		}
		return str;
	}
	
	/**
	 * Returns {flag, simple class name or null, value} for the writer. Null input gives {0,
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
		
		Object[] outputArr = new Object[3];
		outputArr[0] = new Integer(iFlag);
		outputArr[1] = clsType;
		outputArr[2] = objOut;
		return outputArr;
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
