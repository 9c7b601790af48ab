/*
 * Reads and writes app-wide settings through one Android SharedPreferences file named after the
 * application package, created on first use and cached in a static field. The getters for boolean,
 * long, int and String fall back to the caller's default when no preferences object is available.
 * Each setter opens an editor, puts one value and commits it inside a lock on the shared
 * preferences object. Arrays and maps, which SharedPreferences cannot store directly, are
 * flattened into comma-separated strings on write and split back on read, so arrayForKey and
 * dictionaryForKey only understand text in the form the matching setters write.
 */
package com.belratix.base.pal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belratix.base.pal.AppDelegatePal;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesPal 
{
	/**
	 * The environment preferences object
	 */
	private static SharedPreferences sharedPreferences = null;

	/**
	 * This method returns the preferences object for the application.
	 * @return The preferences object or <i>nil</i> if it could not be created
	 */
	private static SharedPreferences getSharedPreferencesPal()
	{
		// Lazy creation: the first call builds the object from the application context, and later
		// calls return the cached instance; MODE_PRIVATE keeps the file private to this app.
		if( sharedPreferences == null )
		{
	    	Context context = AppDelegatePal.instance();
	    	String packageName = context.getApplicationInfo().packageName;
	    	sharedPreferences = context.getSharedPreferences( packageName, Context.MODE_PRIVATE );
		}
    	return sharedPreferences;
	}
	
	/**
	 * @see android.content.SharedPreferences#getBoolean(String, boolean)
	 */
	public static boolean boolForKeyWithDefaultValue( String key, boolean defaultValue )
	{
		boolean ret = defaultValue;
		SharedPreferences defaults = getSharedPreferencesPal();
		if( defaults != null )
		{
			// SharedPreferences throws ClassCastException when the key holds a value of another
			// type, such as a String written by setStringForKeyWithValue; the default only covers
			// a missing key.
			ret = defaults.getBoolean( key, defaultValue );
		}
		return ret;
	}
	
	/**
	 * @see android.content.SharedPreferences#getLong(String, long)
	 */
	public static long longLongForKeyWithDefaultValue( String key, long defaultValue )
	{
		long ret = defaultValue;
		SharedPreferences defaults = getSharedPreferencesPal();
		if( defaults != null )
		{
			ret = defaults.getLong( key, defaultValue );
		}
		return ret;
	}
	
	/**
	 * @see android.content.SharedPreferences#getInt(String, int)
	 */
	public static int intForKeyWithDefaultValue( String key, int defaultValue )
	{
		int ret = defaultValue;
		SharedPreferences defaults = getSharedPreferencesPal();
		if( defaults != null )
		{
			ret = defaults.getInt( key, defaultValue );
		}
		return ret;
	}
	
	/**
	 * @see android.content.SharedPreferences#getString(String, String)
	 */
	public static String stringForKeyWithDefaultValue( String key, String defaultValue )
	{
		String ret = defaultValue;
		SharedPreferences defaults = getSharedPreferencesPal();
		if( defaults != null )
		{
			ret = defaults.getString( key, defaultValue );
		}
		return ret;
	}

	public static StormArray arrayForKey(String key) {
		StormArray ret = null;
		SharedPreferences defaults = getSharedPreferencesPal();
		if( defaults != null ) {
			// Passing null as the default tells a missing key apart from a stored empty string, so
			// an absent key returns null rather than an empty array.
			String val = defaults.getString(key, null);
			if (val != null) {
				ret = NSString_StringUtilPal.componentsSeparatedByString(val, ',');
			}
		}
        return ret;
	}
	
	/**
	 * @see android.content.SharedPreferences.Editor#putString(String, String)
	 */
	public static void setStringForKeyWithValue( String key, String value )
	{
        SharedPreferences defaults = getSharedPreferencesPal();
        if( defaults != null )
    	{
            SharedPreferences.Editor preferencesEditor = defaults.edit();
            // Locking on the one shared preferences object stops the put and commit of one setter
            // from interleaving with those of another setter.
            synchronized( defaults )
            {
	    		preferencesEditor.putString( key, value );
				preferencesEditor.commit();		            
            }
    	}
	}
	
	public static void setBoolForKeyWithValue( String key, boolean value ) 
	{
        SharedPreferences defaults = getSharedPreferencesPal();
        if( defaults != null )
    	{
            SharedPreferences.Editor preferencesEditor = defaults.edit();
            synchronized( defaults )
            {
	    		preferencesEditor.putBoolean( key, value );
				preferencesEditor.commit();		            
            }
    	}			
	}
	
	public static void setLongForKeyWithValue( String key, long value )
	{
        SharedPreferences defaults = getSharedPreferencesPal();
        if( defaults != null )
    	{
            SharedPreferences.Editor preferencesEditor = defaults.edit();
            synchronized( defaults )
            {
	    		preferencesEditor.putLong( key, value );
				preferencesEditor.commit();		            
            }
    	}			
	}

	public static void setArrayForKeyWithValue(String key, StormArray array) {
	    SharedPreferences defaults = getSharedPreferencesPal();
	       if( defaults != null ) {
	           // Each element's toString is followed by a comma, so [a, 3] is stored as "a,3,"
	           // with a trailing comma.
	           StringBuffer temp = new StringBuffer();
	           for (int i = 0; i < array.size(); i++) {
	           	temp.append(array.get(i).toString());
	           	temp.append(",");
	           }
	           SharedPreferences.Editor preferencesEditor = defaults.edit();
	           synchronized( defaults ) {
	             preferencesEditor.putString(key, temp.toString());
	             preferencesEditor.commit();
	           }
	       }                   		
	}

	public static void removeForKey( String key )
	{
        SharedPreferences defaults = getSharedPreferencesPal();
        SharedPreferences.Editor preferencesEditor = defaults.edit();
        synchronized( defaults )
        {
    		preferencesEditor.remove( key );
			preferencesEditor.commit();		            
        }
	}
	
	public static void clear()
	{
        SharedPreferences defaults = getSharedPreferencesPal();
        SharedPreferences.Editor preferencesEditor = defaults.edit();
        synchronized( defaults )
        {
    		// clear removes every key in this package's preferences file, including arrays and
    		// maps stored by the other setters.
    		preferencesEditor.clear();
			preferencesEditor.commit();		            
        }
	}
	
	// Every setter already commits its changes, so there is nothing left to flush.
	public static void synchronize()
	{
	}

	public static void setIntForKeyWithValue( String key, int value )
	{
        SharedPreferences defaults = getSharedPreferencesPal();
        if( defaults != null )
    	{
            SharedPreferences.Editor preferencesEditor = defaults.edit();
            synchronized( defaults )
            {
	    		preferencesEditor.putInt( key, value );
				preferencesEditor.commit();		            
            }
    	}
	}

	public static void setLongLongForKeyWithValue( String aDefaultName, long value )
	{
		// Delegates so that both names store through putLong, which longLongForKeyWithDefaultValue
		// reads back with getLong.
		setLongForKeyWithValue(aDefaultName, value);
	}

	public static void setDictionaryForKeyWithValue( String key, StormHashMap stormHashMap )
	{
        SharedPreferences defaults = getSharedPreferencesPal();
        if (defaults != null) {
			// Each entry is written as key:value plus a comma, in the map's iteration order, with
			// values turned into text by StringBuffer.append; {on=true, n=2} becomes
			// "on:true,n:2," (order may vary) and reads back as {on=1, n=2}.
			StringBuffer temp = new StringBuffer();
			Set<Map.Entry<String, Object>> entrySet = stormHashMap.entrySet();
			for (Map.Entry<String, Object> entry : entrySet) {
				temp.append(entry.getKey());
				temp.append(":");
				temp.append(entry.getValue());
				temp.append(",");
			}
			SharedPreferences.Editor preferencesEditor = defaults.edit();
			synchronized(defaults) {
				preferencesEditor.putString(key, temp.toString()); 
				preferencesEditor.commit();		            
			}
		}
	}
	
	public static StormHashMap dictionaryForKey( String key ) {
		StormHashMap ret = null;
		SharedPreferences defaults = getSharedPreferencesPal();
		if( defaults != null ) {
			// A missing key yields an empty map, not null; only a missing preferences object
			// leaves the result null.
			String val = defaults.getString( key, null );
			if (val == null) {
				ret = new StormHashMap();
			}
			else {
				ret = new StormHashMap();
				// String.split drops trailing empty strings, so the trailing comma written by
				// setDictionaryForKeyWithValue adds no entry.
				String[] params = val.split(",");
				if(params == null || params.length == 0) {
					ret = new StormHashMap();
				}
				else {
					for (int i = 0; i < params.length; i++) {
						String s = params[i];
						// Only the first colon separates, so "t:10:30" gives key t and value
						// "10:30"; an entry with no colon (index -1) or an empty key (index 0) is
						// skipped.
						int pairIndex = s.indexOf(':');
						if (pairIndex > 0) {
							String key2 = s.substring(0, pairIndex);
							String value = s.substring(pairIndex+1);
							// "true" gives 1, "false" or empty gives 0, and anything else goes
							// through valueFromString. For "a:5,b:true,c:,d:1.5,e:x" the result is
							// {a=5, b=1, c=0, d=1.5, e=x}.
							if ("true".equals(value)) {
								ret.put(key2, 1);
							}else if ("false".equals(value)) {
								ret.put(key2, 0);
							}else if (value.length() == 0){
								ret.put(key2, 0);
							}else {
								ret.put(key2, valueFromString(value));
							}
						}
					}
				}
			}
		}
		return ret;                    
	}

	/** An integer comes back as an Integer, another number as a Double, and any other text as it is. */
	static Object valueFromString(String value) {
		// Integer is tried first so "7" stays an Integer; "3.0" and "1e3" fail that parse and
		// become Double 3.0 and 1000.0, and "3000000000", beyond int range, also becomes a Double.
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException notAnInteger) {
			try {
				return Double.valueOf(value);
			} catch (NumberFormatException notANumber) {
				return value;
			}
		}
	}


}
