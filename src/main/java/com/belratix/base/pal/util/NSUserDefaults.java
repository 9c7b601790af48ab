/*
 * Stores and reads app settings in the Android SharedPreferences file named after the application
 * package, reached through the single instance from standardUserDefaults. Every accessor fetches
 * the preferences lazily through getSharedPreferences, so the context from
 * AppDelegatePal.instance() must be available before the first call. Scalars map straight onto
 * SharedPreferences types, while arrays and dictionaries are written as JSON text and read back as
 * JSON or, if that fails to parse, as an older comma-separated form. Each write builds an editor
 * and commits it while holding the preferences object's monitor.
 */
package com.belratix.base.pal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * iOS NSUserDefaults API 
 * 
 */
public class NSUserDefaults {
    
    /**
     * Created on first use by getSharedPreferences and reused afterwards; no method here resets
     * it.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * Created by standardUserDefaults on first call; it holds no data itself, since every value
     * lives in sharedPreferences.
     */
    private static NSUserDefaults sharedInstance = null;

    /**
     * Get or create sharedPreferences.
     */
    private static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // The file name is the package name, so every caller shares one private preference
            // file.
            Context context = AppDelegatePal.instance();
            String packageName = context.getApplicationInfo().packageName;
            sharedPreferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static NSUserDefaults standardUserDefaults() {
        if (sharedInstance == null) {
            sharedInstance = new NSUserDefaults();
        }

        return sharedInstance;
    }


    public boolean boolForKeyWithDefaultValue(String key, boolean defValue) {
        SharedPreferences preferences = getSharedPreferences();
        return (preferences != null) ? preferences.getBoolean(key, defValue) : defValue;        
    }

    /**
     * Reads the value as a string and wraps its bytes in NSData, so only strings written by
     * setNSDataForKeyWithValue or the string setters come back; a missing key gives null.
     */
    public NSData objectForKeyWithDefaultValue(String key, Object defobject) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            String val = preferences.getString(key, null);
            if (val != null) {
                return new NSData(val.getBytes());
            }
        }
        return null;
    }

    public long longLongForKeyWithDefaultValue(String key, long defValue) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            try {
                // if stored a long value then return it
                defValue = preferences.getLong(key, defValue);
            } catch (ClassCastException e) {
                // if stored a int value then return it
                int defIntValue = (int)defValue;
                // Example: a key written by setIntForKeyWithValue with 7 makes getLong throw, then
                // getInt returns 7 and it is widened to 7L; any other stored type leaves defValue
                // unchanged.
                try {
                    defValue = preferences.getInt(key, defIntValue);
                } catch (Exception e1) {
                    // could not fetch either value type so return default
                }
            }
        }         
        return defValue;        
    }
    
    public int intForKeyWithDefaultValue(String key, int defValue) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            try {
                // if stored a int value then return it
                defValue = preferences.getInt(key, defValue);
            } catch (ClassCastException e) {
                // if stored a long value then return it
                long defLongValue = (long)defValue;
                try {
                    // The int cast keeps only the low 32 bits, so a stored long within int range
                    // comes back exactly and larger ones do not.
                    defValue = (int)preferences.getLong(key, defLongValue);
                } catch (Exception e1) {
                    // could not fetch either value type so return default
                }
            }
        }         
        return defValue;        
    }
    
    public String stringForKeyWithDefaultValue(String key, String defValue) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            defValue = preferences.getString(key, defValue);
        }
        return defValue;
    }
    
    /**
     * Returns null for a missing key, and also when the text is valid JSON that JsonParser does
     * not turn into a List.
     */
    public StormArray arrayForKey(String key) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            String val = preferences.getString(key, null);
            if (val != null) {
                try {
                    //check if it is a new format with JSON
                    new JSONArray(val);
                    Object jsonObj = JsonParser.parseWithString(val);
                    if (jsonObj instanceof List) {
                        return (StormArray) jsonObj;
                    }
                } catch (Exception ex) {
                    if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
                        Log.e(ConfigManager.instance().LOG_TAG(), "NSUserDefaults arrayForKey JSON exception=" + key + ", val=" + val + ", ex=" + ex);
                    }
                    // Example: the older value "a,b,c" fails the JSON test and comes back as three
                    // elements split on commas.
                    return NSString_StringUtilPal.componentsSeparatedByString(val, ',');
                }                  				
            }
        }
        return null;
    }
    
	public void setStringForKeyWithValue(String key, String value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // The editor is made outside the lock, while put and commit run inside it; commit
            // writes to disk before returning, and its result is not checked.
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            synchronized (preferences) {
                preferencesEditor.putString(key, value);
                preferencesEditor.commit();
            }
        }
    }
    
    public void setNSDataForKeyWithValue(String key, NSData value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            synchronized (preferences) {
                // Bytes become a String with the platform default charset, the same conversion
                // objectForKeyWithDefaultValue reverses with getBytes.
                preferencesEditor.putString(key, new String(value.bytes()));
                preferencesEditor.commit();
            }
        }
    }

    public void setBoolForKeyWithValue(String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            synchronized (preferences) {
                preferencesEditor.putBoolean(key, value);
                preferencesEditor.commit();
            }
        }
    }
    
    /**
     *   iOS's arguments: (BOOL)value forKey:(NSString*)key
     */
    public void setBoolForKey(boolean value, String key) {
        // Same write as setBoolForKeyWithValue, with the arguments in iOS order.
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            synchronized (preferences) {
                preferencesEditor.putBoolean(key, value);
                preferencesEditor.commit();
            }
        }
    }

    public void setLongForKeyWithValue(String key, long value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            synchronized (preferences) {
                preferencesEditor.putLong(key, value);
                preferencesEditor.commit();
            }
        }
    }

    public void setArrayForKeyWithValue(String key, StormArray array) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // Stored as JSON array text, the format arrayForKey tries first.
            String encodedString = JsonParser.writeObjectToString(array);
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            synchronized (preferences) {
                preferencesEditor.putString(key, encodedString);
                preferencesEditor.commit();
            }
        }
    }    

    public void removeForKey(String key) {
        SharedPreferences preferences = getSharedPreferences();
        // Unlike the setters, this uses preferences without a null check; removing an absent key
        // just commits no change.
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        synchronized (preferences) {
            preferencesEditor.remove(key);
            preferencesEditor.commit();
        }
    }

	public void clear() {
        SharedPreferences preferences = getSharedPreferences();
        // Removes every key in the package-named file, not only ones written through this class.
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        synchronized (preferences) {
            preferencesEditor.clear();
            preferencesEditor.commit();
        }
	}
	
	/**
	 * Left empty because each setter already commits before returning, so nothing is held back to
	 * flush.
	 */
	public static void synchronize() {
	}
	
	public void setIntForKeyWithValue(String key, int value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            synchronized (preferences) {
                preferencesEditor.putInt(key, value);
                preferencesEditor.commit();
            }
        }
    }
	
    public void setLongLongForKeyWithValue(String key, long value) {
        // A long long maps to Java long, so it shares the long storage and reads back with
        // longLongForKeyWithDefaultValue.
        setLongForKeyWithValue(key, value);
    }	
	
	public void setDictionaryForKeyWithValue(String key, StormHashMap value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // Stored as JSON object text, the format dictionaryForKey tries first.
            String encodedString = JsonParser.writeObjectToString(value);
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            synchronized (preferences) {
                preferencesEditor.putString(key, encodedString);
                preferencesEditor.commit();
            }
        }
    }
	
	
	public StormHashMap dictionaryForKey(String key) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            String val = preferences.getString(key, null);
            if (val == null) {
            	return null;
            }
            StormHashMap myMap;
			try {
	            //check if it is a new format with JSON
	            new JSONObject(val);
	            Object jsonObj = JsonParser.parseWithString(val);
	            // Valid JSON that JsonParser does not turn into a HashMap skips both returns and
	            // ends in the null at the bottom.
	            if (jsonObj instanceof HashMap) {
	                myMap = (StormHashMap)jsonObj;
	                return myMap;
	            }
			} catch (Exception ex) {
			    if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
			        Log.e(ConfigManager.instance().LOG_TAG(), "NSUserDefaults dictionaryForKey JSON exception=" + key + ", val=" + val + ", ex=" + ex);
			    }
                // older format: comma separated "key:value" pairs
				myMap = new StormHashMap();
	            // Older format: "a:1,b:true,c:" gives {a=1, b=1, c=0}. A pair with no ':' or with
	            // ':' first is skipped. Other values go through SharedPreferencesPal.valueFromString.
	            String[] pairs = val.split(",");
	            // Split drops trailing empty strings, so a value made only of commas, such as
	            // ",,,", yields no pairs and an empty map.
	            if (pairs == null || pairs.length == 0) {
	            	myMap = new StormHashMap();
	            	return myMap;
	            }
	            for (int i=0;i<pairs.length;i++) { 
	                String pair = pairs[i]; 
	                int pairIndex = pair.indexOf(':');
	                if (pairIndex > 0) {
	                	String keyInPair = pair.substring(0, pairIndex);
	                	String valueInPair = pair.substring(pairIndex + 1);
	                	if ("true".equals(valueInPair)) {
	                		myMap.put(keyInPair, Integer.valueOf(1));
	                	} else if ("false".equals(valueInPair)) {
	                		myMap.put(keyInPair, Integer.valueOf(0));
	                	} else if (valueInPair.length() == 0) { 
	                		myMap.put(keyInPair, Integer.valueOf(0));
	                	} else {
		                	myMap.put(keyInPair, SharedPreferencesPal.valueFromString(valueInPair));
	                	}
	                } 
	            }
            	return myMap;
			}
        }
        return null;
	}

	public int integerForKey(String key) {
	    // A missing key reads as 0.
	    return intForKeyWithDefaultValue(key, 0);
	}
	
	public String stringForKey(String key) {
	    return stringForKeyWithDefaultValue(key, null);
	}
	
	public boolean boolForKey(String key) {
	    // A missing key reads as true, not false.
	    return boolForKeyWithDefaultValue(key, true);
	}
	
	public NSData objectForKey(String key) {
	    return objectForKeyWithDefaultValue(key, null);
	}
	
	public void setIntegerForKey(int value, String key) {
	    setIntForKeyWithValue(key, value);
	}
	
	/**
	 * iOS's arguments are: (id)value forKey:(NSString*)key
	 * @param object
	 * @param key
	 */
	public void setObjectForKey(Object object, String key) {
	    // Chooses the setter by runtime type; a plain ArrayList is wrapped in StormArray so it is
	    // saved as JSON, while numbers, booleans and null reach the last branch and are only
	    // logged, not stored.
	    if (object instanceof StormHashMap) {
	        setDictionaryForKeyWithValue(key, (StormHashMap)object);
	    } else if (object instanceof StormArray) {
	        setArrayForKeyWithValue(key, (StormArray)object);
	    } else if (object instanceof ArrayList) {
	        setArrayForKeyWithValue(key, new StormArray((ArrayList) object));
	    } else if (object instanceof String) {
	        setStringForKeyWithValue(key, (String)object);
	    } else if (object instanceof NSData) {
	        setNSDataForKeyWithValue(key, (NSData)object);
	    } else {
	        Log.e(ConfigManager.instance().LOG_TAG(), " NSUserDefaults setObjectForKey Unsupported Object type for key " + key + ", object=" + object);
	    }
	}
	
	public boolean contains(String key) {
	    SharedPreferences preferences = getSharedPreferences();
	    // Reports false only when no preferences are available; otherwise it is whether the key
	    // exists in the file.
	    return (preferences != null)? preferences.contains(key) : false; 
	}
	
	public void removeObjectForKey(String key) {
	   removeForKey(key);
    }
	
}
