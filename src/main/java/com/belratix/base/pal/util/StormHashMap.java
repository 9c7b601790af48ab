/*
 * A HashMap keyed by String that offers a dictionary-style API: typed getters that coerce whatever
 * value is stored, plus setters and removal methods. Many methods that store an object pass it to
 * NSObject.retain, and the removal and replacing methods pass the old value to NSObject.release.
 * The typed setters for Boolean, Long (setCashForKey), Double, Float and Integer put values
 * without retaining them. Lookups through get convert any key to its string form, which lets
 * numeric keys find entries stored under their text.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.NSObject;
import com.belratix.base.util.NSDictionary_HelperMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

import org.json.JSONObject;

public class StormHashMap extends HashMap<String, Object>
{
	/**
	 * One static instance of the immutable subclass, so every caller gets the same empty map
	 * object.
	 */
	public static final StormHashMap EMPTY_MAP = new ImmutableStormHashMap();
	
	private static final long serialVersionUID = -6716264854954954958L;

	/** shared with ImmutableStormHashMap **/
	public StormHashMap()
	{
		super();		
	}

    /** shared with ImmutableStormHashMap **/
	public StormHashMap(int initialCapacity)
	{
		super( initialCapacity );
	}
	
	/** NOT shared with ImmutableStormHashMap **/
	public StormHashMap(Map<String, ? extends Object> map)
	{
		// super(map) copies the entries, then each copied value is retained once.
		super( map );
		for( Map.Entry<String, ? extends Object> obj : map.entrySet() )
		{
			NSObject.retain( obj.getValue() );
		}
	}
	
	/** NOT shared with ImmutableStormHashMap **/
	public StormHashMap(List<Object> objects, List<Object> keys)
	{
		// Keys and objects are paired by index, and String.valueOf turns each key into text, so
		// keys [1, 2] with objects [x, y] give {"1"=x, "2"=y}; a repeated key keeps the later
		// object.
		super( keys.size() );
		for( int i = 0; i < keys.size(); i++ )
		{
			this.put( String.valueOf( keys.get( i ) ), objects.get( i ) );
		}
		for( Object obj : objects )
		{
			NSObject.retain( obj );
		}
	}	

	/** NOT shared with ImmutableStormHashMap **/
    public static StormHashMap makeWithObjectForKey(Object anObject, String aKey) {
        StormHashMap dict = new StormHashMap();
        dict.put(aKey, anObject);
        NSObject.retain( anObject );
        return dict;
    }

	/** NOT shared with ImmutableStormHashMap **/
	public static StormHashMap makeWithObjectsAndKeys(Object... objectsAndKeys)
	{
		StormHashMap ret = new StormHashMap();
		// Arguments alternate value then key: (1, "a", 2, "b") gives {a=1, b=2}. Starting at 1 and
		// stepping by 2 reads each pair at i-1 and i, so an unpaired last argument is ignored.
		for( int i = 1; i < objectsAndKeys.length; i+=2 )
		{
		    Object value = NSObject.retain( objectsAndKeys[i - 1] );
			ret.put( objectsAndKeys[i].toString(), value );
		}
		return ret;
	}

	    /** shared with ImmutableStormHashMap **/
	public static StormHashMap makeWithDictionary(StormHashMap aStormHashMap) {
			StormHashMap ret = new StormHashMap();
			// A null source gives an empty map; otherwise the copying constructor retains every
			// value.
			if (aStormHashMap != null) {
				ret = new StormHashMap(aStormHashMap);					
			}
            return ret;
	}
	
	/** shared with ImmutableStormHashMap **/
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		Set<Entry<String, Object>> entries = this.entrySet();
		// Entries are concatenated with no separator in HashMap order, e.g. "(a=>1)(b=>x)".
		for( Entry<String, Object> entry : entries )
		{
			sb.append( "(" + entry.getKey() + "=>" + entry.getValue() + ")" );
		}
		return sb.toString();
	}

	/** shared with ImmutableStormHashMap **/
	public int getInt(String key)
	{
		Object o = this.get( key );
		if( o != null )
		{
			// Numbers are narrowed by intValue, so 2.9 gives 2; other values are parsed from their
			// text, so the string "2.9" gives 0 because parseInt rejects it. Missing keys and null
			// values also give 0.
			if( o instanceof Number )
			{
				return ((Number)o).intValue();
			}
			else
			{
				try
				{
					return Integer.parseInt( o.toString() );
				}
				catch( NumberFormatException nfe )
				{
					return 0;
				}
			}
		}
		return 0;
	}

	/** shared with ImmutableStormHashMap **/
	public long getLong(String key){
		Object o = this.get( key );
		if( o != null )
		{
			if( o instanceof Number )
			{
				// Same rules as getInt over the long range: a Double 1e12 gives 1000000000000, and
				// the string "12abc" gives 0.
				return ((Number)o).longValue();
			}
			else
			{
				try
				{
					return Long.parseLong( o.toString() );
				}
				catch( NumberFormatException nfe )
				{
					return 0;
				}
			}
		}
		return 0;
	}
	
	/** shared with ImmutableStormHashMap **/
	public float getFloat(String key)
	{
		Object o = this.get( key );
		if( o != null )
		{
			if( o instanceof Number )
			{
				// Unlike getInt, text such as "2.5" parses to 2.5; unparseable text and missing
				// keys give 0.
				return ((Number)o).floatValue();
			}
			else
			{
				try
				{
					return Float.parseFloat( o.toString() );
				}
				catch( NumberFormatException nfe )
				{
					return 0.0f;
				}
			}
		}
		return 0.0f;
	}
	
	/** shared with ImmutableStormHashMap **/
	public double getDouble(String key)
	{
		Object o = this.get( key );
		if( o != null )
		{
			if( o instanceof Number )
			{
				return ((Number)o).doubleValue();
			}
			else
			{
				try
				{
					return Double.parseDouble( o.toString() );
				}
				catch( NumberFormatException nfe )
				{
					return 0.0;
				}
			}
		}
		return 0.0;
	}
	
	/** shared with ImmutableStormHashMap **/
	public boolean getBoolean(String key)
	{
		// Starts true so that any value not shown to be false counts as true. An absent key or
		// null value gives false, a Boolean is used as stored, an Integer is false only at 0, and
		// any other value is judged by its text.
		boolean ret = true;
		Object o = this.get( key );
		if( o != null )
		{
			if( o instanceof Boolean )
			{
				ret = ((Boolean)o).booleanValue();
			}
			else if (o instanceof Integer) {
				if( ((Integer)o).intValue() == 0) {
					ret = false;
				}
			}
			else
			{
				// Text "true" in any case is true; integer text is false only for "0", so "5" is
				// true; other text falls to parseBoolean, which gives false here because true text
				// was handled already. A Long 0 gives "0" and false, while a Double 1.5 gives
				// "1.5" and false.
				if( !"true".equalsIgnoreCase( o.toString() ) )
				{
					try
					{
						int num = Integer.parseInt( o.toString() );
						if( num == 0 )
						{
							ret = false;
						}
					}
					catch( NumberFormatException nfe )
					{
						ret = Boolean.parseBoolean( o.toString() );
					}
				}
			}
		}
		else
		{
			ret = false;
		}
		return ret;
	}
	
	/** shared with ImmutableStormHashMap **/
	public String getString(String key)
	{
		// Never returns null: a missing key or null value gives an empty string, and any other
		// value its toString.
		String ret = "";
		Object o = this.get( key );
		if( o != null )
		{
			ret = o.toString();
		}
		return ret;
	}
	
	/** shared with ImmutableStormHashMap **/
	public String getName(String key)
	{
		String ret = getString( key );
		if( ret.length() == 0 )
		{
			ret = "No Name";
		}
		return ret;
	}

	/** shared with ImmutableStormHashMap **/
	public StormArray getArray(String key)
	{
		StormArray ret = null;
		Object o = this.get( key );
		if( o != null )
		{
			if( o instanceof StormArray )
			{
				ret = (StormArray)o;
			}
			else if( o instanceof List<?> )
			{
				// A List that is not a StormArray fails a JUnit assertion, which throws
				// AssertionFailedError; values of any other type just give null.
				Assert.assertTrue("getArray must be called on StormArray value. The current value is List<?>. Possibly a mistake!", false);
			}
		}
		return ret;
	}

	/** shared with ImmutableStormHashMap **/
	public StormArray getArray(String key, StormArray defaultValue)
	{
		// Returns the default for a missing key or a non-list value; a plain List still fails the
		// assertion below.
		StormArray ret = defaultValue;
		Object o = this.get( key );
		if( o != null )
		{
			if( o instanceof StormArray )
			{
				ret = (StormArray)o;
			}
			else if( o instanceof List<?> )
			{
				Assert.assertTrue("getArray must be called on StormArray value. The current value is List<?>. Possibly a mistake!", false);
			}
		}
		return ret;
	}

	/** shared with ImmutableStormHashMap **/
	public StormHashMap getDictionary(String key)
	{
		StormHashMap ret = null;
		Object o = this.get( key );
		if( o != null )
		{
			// Only StormHashMap values are returned; a plain Map or any other type gives null.
			if( o instanceof StormHashMap )
			{
				ret = (StormHashMap)o;
			}
		}
		return ret;
	}
	
	/** shared with ImmutableStormHashMap **/
	public StormHashMap getDictionary(String key, StormHashMap defaultValue)
	{
		StormHashMap ret = defaultValue;
		Object o = this.get( key );
		if( o != null )
		{
			if( o instanceof StormHashMap )
			{
				ret = (StormHashMap)o;
			}
		}
		return ret;
	}
	
	/** shared with ImmutableStormHashMap **/
	public boolean equals(StormHashMap other)
	{
		// This overloads rather than overrides equals(Object), so it is chosen only when the
		// argument's static type is StormHashMap; otherwise HashMap's equals runs.
		boolean ret = false;
		if( this.size() == other.size() )
		{
			Set<String> keySet = this.keySet();
			String tmpKey;
			Object obj1;
			Object obj2;
			boolean allEqual = true;
			for (Iterator<String> i = keySet.iterator(); i.hasNext();)
			{
				tmpKey = i.next();
				obj1 = this.get( tmpKey );
				obj2 = other.get( tmpKey );
				if( obj1 == null )
				{
					// A null value matches only when the other map holds the same key with null
					// too; containsKey tells that apart from an absent key, since get returns null
					// for both.
					if( obj2 != null || !other.containsKey( tmpKey ) )
					{
						allEqual = false;
						break;
					}
					else
					{
						continue;
					}						
				}
				else if( !obj1.equals( obj2 ) )
				{
					allEqual = false;
					break;
				}
			}
			ret = allEqual;
		}
		return ret;
	}
	
	/**
	 * Returns a JSON representation of the dictionary.
	 */
	public String JSONRepresentation()
	{
		// JSONObject(Map) builds the JSON object from this map's entries.
		JSONObject json = new JSONObject(this);
		return json.toString();
	}
	
	/** NOT shared with ImmutableStormHashMap **/
	public void addEntriesFromDictionary( Map<String, Object> collection ) 
	{
	    this.putAll( collection );
	    for( Map.Entry<String, ? extends Object> obj : collection.entrySet() )
	    {
	    	NSObject.retain( obj.getValue() );
	    }
	}

	/** shared with ImmutableStormHashMap **/
	public StormArray keysSortedByValueUsingSelector( String selector )
	{
		// Only the "compare:" selector, in any letter case, is handled, and any other returns
		// null; every value must be an Integer or the cast below throws ClassCastException.
		if( selector.equalsIgnoreCase( "compare:" ) )
		{
			ArrayList<String> remaining = new ArrayList<String>( this.keySet() );
			ArrayList<Integer> tmpArray = new ArrayList<Integer>();
			String name;
			for( Iterator<String> i = this.keySet().iterator(); i.hasNext(); )
			{
				name = i.next();
				tmpArray.add( (Integer) this.get( name ) );
			}

			// Values are sorted ascending, then each value claims the first still-unclaimed key
			// holding it; removing claimed keys from remaining lets equal values map to distinct
			// keys, so {a=3, b=1, c=3} gives b first, then a and c in HashMap order.
			Collections.sort( tmpArray );

			StormArray sortedKeys = new StormArray();
			for( Iterator<Integer> i = tmpArray.iterator(); i.hasNext(); )
			{
				Integer value = i.next();
				for( Iterator<String> k = remaining.iterator(); k.hasNext(); )
				{
					name = k.next();
					if( value.equals( this.get( name ) ) )
					{
						sortedKeys.add( name );
						k.remove();
						break;
					}
				}
			}
			
			return sortedKeys; 
		}
		return null;
	}

	public StormArray allKeysForObject( Object object )
	{
		StormArray ret = new StormArray();
		
		for( String key : this.keySet() )
		{
			Object value = this.get( key );
			// The identity check also matches null, so asking for null returns every key whose
			// value is null.
			if( object == value )
			{
				ret.add( key );
			}
			else if( value != null && value.equals( object ) )
			{
				ret.add( key );
			}
		}
		
		return ret;
	}
	
	/**
	 * Looks up String.valueOf(key), so get(5) finds the entry stored under "5" and get(null) looks
	 * for "null"; containsKey and remove use the key as passed.
	 */
	@Override
	public Object get( Object key )
	{
		return super.get(String.valueOf(key));
	}

	public void dealloc() {
		// Each value is released before the clear so that every retain made on insert is balanced.
		for (Map.Entry<String, ? extends Object> obj: this.entrySet()) {
			NSObject.release(obj.getValue());
		}
		
		this.clear();
	}
	
	public void setValueForKeyPath(Integer key, String path) {
		
	}
	
	public void setValueForKeyPath(Long key, String path) {
		
	}

	public void removeObjectForKey(Object object)
	{
		// remove returns the old value, or null when the key is absent, and that result is what
		// gets released.
		NSObject.release( this.remove( object ) );
	}
	
	public void removeObjectsForKeys(Collection<Object> list) {
		// Each key is removed and released on its own; a key not in the map passes null to
		// release.
		for(Object obj: list){
			NSObject.release(this.remove(obj));
		}
	}
	
	public final void removeAllObjects(){
		Set<Entry<String, Object>> entrySet = this.entrySet();
		for (Entry<String, Object> obj: entrySet) {
			NSObject.release(obj.getValue());
		}
		
		this.clear();
	}
	
	public final void setBOOLForKey( Boolean boolValue, String key)
	{
		// Stored without a retain, like the other typed numeric setters below, though removal
		// still goes through release.
		this.put( key, boolValue );
	}
	
	public final void setCashForKey( Long longValue, String key )
	{
		this.put( key, longValue );
	}
	
	public final void setDoubleForKey( Double doubleValue, String key )
	{
		this.put( key, doubleValue );
	}
	
	public final void setFloatForKey( Float floatValue, String key )
	{
		this.put( key, floatValue );
	}

	public final void setIntForKey( Integer intValue, String key )
	{
		this.put( key, intValue );
	}
	
	public final void setIntForKey( Boolean boolVal, String key )
	{
		// Stores 1 or 0, which getBoolean and getInt both read back.
		this.put( key, boolVal ? 1 : 0 );
	}
	
	public final void setLongLongForKey( Long longlongValue, String key )
	{
	    NSObject.retain( longlongValue );
		this.put( key, longlongValue );
	}

	public final void setNSStringForKey( String nsStringValue, String key )
	{
		// null becomes an empty string, so getString later returns "" for this key.
		if( nsStringValue == null )
		{
			nsStringValue = "";
		}
	    NSObject.retain( nsStringValue );
	    this.put( key, nsStringValue );
	}
	
	public final void setObjectForKey( Object objectValue, String key )
	{
	    // Retaining the new value before releasing the replaced one keeps the count above zero
	    // when the same object is stored again under its own key.
	    NSObject.retain( objectValue );
	    NSObject.release( this.put(key, objectValue) );
	}
	
	public final void setObjectForKey( Object objectValue, Number key )
	{
	    NSObject.retain( objectValue );
	    // key.toString gives the same text as the conversion in get, so an entry set under 5 is
	    // found by get(5).
	    NSObject.release( this.put( key.toString(), objectValue ) );
	}
	
	public final void setValueForKey( Object value, String key )
	{
	    // A null value removes the key, releasing the old value, instead of storing null.
	    if( value == null )
	    {
	        this.removeObjectForKey( key );
	    }
	    else
	    {
	        NSObject.retain( value );
	        NSObject.release( this.put( key, value ) );
	    }
	}

	public final StormArray allValues() 
	{
		// StormArray's collection constructor retains each value, so the returned array holds its
		// own retain on each.
		return new StormArray(this.values()); 
	}

	public NSSet setForKey(String keyPath) 
	{
		return NSDictionary_HelperMethods.setForKey(this, keyPath);
	}
	
	/**
	 * @return SynchronizedMap 
	 */
	public static StormHashMap synchronizedMap()
	{
		return new SynchronizedStormHashMap();
	}
}
