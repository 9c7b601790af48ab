/*
 * Typed reads from a StormHashMap that fall back to a default instead of casting blindly. A
 * missing key gives null for the string, list, set and map readers, and 0 or false for the numeric
 * and boolean ones. A value of the wrong type gives an empty string, a shared empty collection, or
 * 0 or false. The numeric readers accept a Number or a String and convert it by its text or by
 * Number's own conversions.
 */
package com.belratix.base.util;

import com.belratix.base.pal.util.NSNull;
import com.belratix.base.pal.util.NSSet;
import com.belratix.base.pal.util.StormHashMap;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NSDictionary_HelperMethods 
{	
	/**
	 * A non-String value such as Integer 5 yields "", not "5". So null and "" tell a missing key
	 * apart from a wrong type.
	 */
	public static String stringForKey(StormHashMap dictionary, String keyName)
	{
		Object s = dictionary.get(keyName);
		if (s == null) 
		{
			return null;
		} 
		else
		if (s != null && String.class.isInstance(s)) 
		{
			return (String)s;
		} else {
			return "";
		}
		
	}
	
	/**
	 * Created lazily on first use and then returned to every caller that hits a wrong-type value,
	 * so all of them share this one list.
	 */
	private static ArrayList<Object> _arrayForKey_emptyArray = null;
	
	public static ArrayList<Object> arrayForKey(StormHashMap dictionary, String key)
	{
		if (_arrayForKey_emptyArray == null) _arrayForKey_emptyArray = new ArrayList<Object>();
		Object a = dictionary.get(key);
		if (a == null) 
		{
			return null;
		} 
		else
		if (a != null && ArrayList.class.isInstance(a)) 
		{
			return (ArrayList<Object>)a;
		} else {
			return _arrayForKey_emptyArray;
		}
	}

	private static NSSet _setForKey_emptySet = null;
	
	public static NSSet setForKey(StormHashMap dictionary, String key)
	{
		if (_setForKey_emptySet == null) _setForKey_emptySet = new NSSet();
		Object a = dictionary.get(key);
		// Unlike arrayForKey, an NSNull value here also counts as missing and returns null.
		if (a == null || NSNull.class.isInstance(a)) 
		{
			return null;
		} 
		else
		if (a != null && NSSet.class.isInstance(a)) 
		{
			return (NSSet)a;
		} 
		else
		{
			return _setForKey_emptySet;
		}
	}


	public static int intForKey(StormHashMap dictionary, String keyName)
	{
		Object o = dictionary.get(keyName);
		
		// Only Number and String pass this check, so a Boolean true, for example, yields 0.
		if (
				o == null ||
				!(
						(o != null && Number.class.isInstance(o)) || 
						(o != null && String.class.isInstance(o))
				)
		) {
			return 0;
		}
		
		else
		if(Number.class.isInstance(o) || new BigDecimal(o.toString()) != null)
		{
			// Numbers convert directly and decimal strings are truncated, but a non-numeric
			// string such as "abc" throws NumberFormatException instead of returning 0.
			int value = Number.class.isInstance(o) ? ((Number)o).intValue() : new BigDecimal(o.toString()).intValue();
			return value;
		}
		
		else {
			return 0;
		}
	}

	public static boolean boolForKey(StormHashMap dictionary, String keyName)
	{
		Object o = dictionary.get(keyName);
		
		if (
				o == null ||
				!(
						(o != null && Number.class.isInstance(o)) || 
						(o != null && String.class.isInstance(o)) ||
						(o != null && Boolean.class.isInstance(o))
				)
		) {
			return false;
		}

		else {
			int value = 0;
			
			// Boolean values and the words "true" and "false" are read directly. Otherwise nonzero
			// means true, so "2" is true and "0" is false; other words throw NumberFormatException.
			if (Boolean.class.isInstance(o) || "true".equalsIgnoreCase(o.toString()) || "false".equalsIgnoreCase(o.toString()))
			{
				return Boolean.parseBoolean(o.toString());
			}
			// Numbers go through their text as well. A Double 1.0 becomes "1.0", which
			// Integer.valueOf rejects with NumberFormatException.
			if(Integer.valueOf(o.toString()) != null)
			{
				value = Integer.valueOf(o.toString().toString()).intValue();
			}
			if (value == 0)
			{
				return false;
			}
			else return true;
		}	
	}

	private static StormHashMap _dictionaryForKey_emptyDict = null;
	
	public static StormHashMap dictionaryForKey(StormHashMap dictionary, String key)
	{
		if (_dictionaryForKey_emptyDict == null) _dictionaryForKey_emptyDict = new StormHashMap();
		Object a = dictionary.get(key);
		if (a == null) 
		{
			return null;
		} 
		else
		if (a != null && StormHashMap.class.isInstance(a)) 
		{
			// A wrong-type value returns the shared empty map created on the first call.
			return (StormHashMap)a;
			} else {
				return (StormHashMap)_dictionaryForKey_emptyDict;
			}
	}

	public static float floatForKey(StormHashMap dictionary, String keyName)
	{
		Object o = dictionary.get(keyName);
		
		if (
				o == null ||
				!(
						(o != null && Number.class.isInstance(o)) || 
						(o != null && String.class.isInstance(o))
				)
		) {
			return 0.0f;
		}

		else
		if(Float.valueOf(o.toString()) != null)
		{
			float value = Float.valueOf(o.toString().toString()).floatValue();
			return value;
		}
		
		else {
			return 0;
		}
	}

	public static double doubleForKey(StormHashMap dictionary, String keyName)
	{
		Object o = dictionary.get(keyName);
		
		if (
				o == null ||
				!(
						(o != null && Number.class.isInstance(o)) || 
						(o != null && String.class.isInstance(o))
				)
		) {
			return 0.0;
		}

		else
		if(Double.valueOf(o.toString()) != null)
		{
			double value = Double.valueOf(o.toString().toString()).doubleValue();
			return value;
		}
		
		else {
			return 0;
		}
	}

	public static long longLongForKey(StormHashMap dictionary, String keyName)
	{
		Object o = dictionary.get(keyName);
		
		if (
				o == null ||
				!(
						(o != null && Number.class.isInstance(o)) || 
						(o != null && String.class.isInstance(o))
				)
		) {
			return 0;
		}

		else
		if(Number.class.isInstance(o) || new BigDecimal(o.toString()) != null)
		{
			long value = Number.class.isInstance(o) ? ((Number)o).longValue() : new BigDecimal(o.toString()).longValue();
			return value;
		}
		
		else {
			return 0;
		}
	}

	public static StormHashMap deepCopy(StormHashMap self)
	{
		return null;
	}

	
}
