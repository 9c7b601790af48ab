/*
 * Write-side partner of NSDictionary_HelperMethods. Each setter boxes its primitive into the
 * StormHashMap under a plain key. The KeyPath forms box the value explicitly and hand it to
 * setValueForKeyPath.
 */
package com.belratix.base.util;

import com.belratix.base.pal.util.StormHashMap;

public class NSMutableDictionary_HelperMethods
{
	/**
	 * Booleans are stored as Integer 1 or 0. boolForKey reads them back as true or false, and
	 * intForKey reads them as 1 or 0.
	 */
	public static void setBOOLForKey(StormHashMap _dictionary, boolean value, String key)
	{
		_dictionary.put(key, value ? 1 : 0);
	}

	public static void setFloatForKey(StormHashMap _dictionary, float value, String key)
	{
		// Stored as a boxed Float. intForKey on this key truncates it, so 2.5 reads back as 2.
		_dictionary.put(key, value);		
	}

	public static void setDoubleForKey(StormHashMap _dictionary, double value, String key)
	{
		_dictionary.put(key, value);		
	}

	public static void setIntForKey(StormHashMap _dictionary, int value, String key)
	{
		_dictionary.put(key, value);		
	}

	public static void setLongLongForKey(StormHashMap _dictionary, long value, String key)
	{
		_dictionary.put(key, value);		
	}

	/**
	 * Stores the long exactly as setLongLongForKey does, and setCashForKeyPath likewise matches
	 * setLongLongForKeyPath.
	 */
	public static void setCashForKey(StormHashMap _dictionary, long value, String key)
	{
		_dictionary.put(key, value);		
	}

	public static void setIntForKeyPath(StormHashMap _dictionary, int value, String path)
	{
		_dictionary.setValueForKeyPath(Integer.valueOf(value), path);	
	}
	
	public static void setLongLongForKeyPath(StormHashMap _dictionary, long value, String path)
	{
		_dictionary.setValueForKeyPath(Long.valueOf(value), path);	
	}

	public static void setCashForKeyPath(StormHashMap _dictionary, long value, String path)
	{
		_dictionary.setValueForKeyPath(Long.valueOf(value), path);	
	}

	
}
