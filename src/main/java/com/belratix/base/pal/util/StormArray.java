package com.belratix.base.pal.util;

import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

// use ArrayList to mimic NSMutableArray
public class StormArray extends ArrayList<Object>
{
	private static final long serialVersionUID = -1869020224206122832L;

	/**
	 *  Java function for similar implementation of NSMutableArray arrayWithArray.
	 *  A null collection yields an empty array.
	 */
	@SuppressWarnings("unchecked")
	public static StormArray arrayWithArray( Collection<Object> c )
	{
		if( c == null )
		{
			return new StormArray();
		}
		return new StormArray( c );
	}
	
	/**
	 * Creates an array holding the single given object.
	 */
	public static StormArray arrayWithObject( Object obj )
	{
		StormArray ret = new StormArray(1);
		ret.add( obj );
		return ret;
	}
	
	/**
	 * This method is for use with objective-c varargs.
	 * @param ignoreLastElement - This flag is used to indicate the last element is not part of the array.
	 * @param obj
	 * @return a new array.
	 */
	public static StormArray arrayWithObjects( boolean ignoreLastElement, Object... obj )
	{
		return new StormArray( ignoreLastElement, obj );
	}
	
	public static StormArray arrayWithObjectsCount( Object[] objs, int count )
	{
		return new StormArray( objs, count );
	}
	
	/**
	 * Looks up a static Comparator field with the given name on the class of the first element.
	 * Returns null if the list is empty or no such field exists.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Comparator<T> comparatorForListWithName(List<T> obj, String comparatorName)
	{
		Comparator<T> c = null;
		try 
		{
			// Reads a public static field from the runtime class of the first element. An empty
			// list, a missing field or a non-static field all throw, and every exception becomes
			// null.
			Field f = obj.get(0).getClass().getField(comparatorName);
			c = (Comparator<T>)f.get(null);
		}
		catch (Exception ex)
		{
			return null;
		}
		return c;
	}
	
	public void sortUsingComparer(ArraySortComparer arraySortComparer) {
		try {
			// Collections.sort throws IllegalArgumentException when the comparer breaks the
			// Comparator contract. Here that is only logged.
			Collections.sort(this, arraySortComparer);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public StormArray()
	{
		super();
	}
	
	public StormArray( Collection<?> c )
	{
		// Goes through addObjectsFromArray, so each element is retained once for this array.
		this.addObjectsFromArray( c );
	}
	
	public StormArray( int initialCapacity )
	{
		super( initialCapacity );
	}

	public StormArray( boolean ignoreLastElement, Object... objs )
	{
		super( objs.length );
		if( ignoreLastElement )
		{
			// Leaves out the last vararg, so (true, a, b, null) gives [a, b]. With no varargs at
			// all the loop does not run.
			int length = objs.length - 1;
			for( int i = 0; i < length; i++ )
			{
				NSObject.retain( objs[i] );
				add( objs[i] );
			}
		}
		else
		{
			for( Object obj : objs )
			{
				NSObject.retain( obj );
				add( obj );
			}			
		}
	}
	
	public StormArray(Object[] objs, int count)
	{
		super( count );
		for( int i = 0; i < count; i++ )
		{
			NSObject.retain( objs[i] );
			add( objs[i] );
		}
	}

	/**
	 * Leaves the array empty; the init methods fill it and return this.
	 */
	public StormArray(S8InitType s8InitType)
	{		
	}

	/** shared with ImmutableArray **/
	public final void addObject( Object obj )
	{
	    NSObject.retain( obj );
		this.add( obj );
	}

	/** shared with ImmutableArray **/
	public final void addObjectsFromArray( Collection<?> array )
	{
		if( array == null )
		{
			return;
		}
		
		for( Object obj: array )
		{
			// We are going to retain each object in the array
			NSObject.retain( obj );
		}
		this.addAll( array );		
	}
	
	@SuppressWarnings("unchecked")
	public final StormArray clone()
	{
		return new StormArray( this );
	}
	
	/** shared with ImmutableArray **/
	public final String componentsJoinedByString( String glue )
	{
		StringBuilder sb = new StringBuilder();
		int index = 0;
		int count = this.size();
		for( Object str : this )
		{
			// Every element but the last is followed by the glue, so [a, b, c] with ", " gives "a,
			// b, c" and an empty array gives an empty string.
			if( index >= (count - 1) )
			{
				break;
			}
			sb.append( str.toString() );
			sb.append( glue );
			index++;
		}
		if( count > 0 )
		{
			sb.append( this.get( count - 1 ).toString() );
		}
		return sb.toString();
	}
	
	/** shared with ImmutableArray **/
	public final boolean containsObject( Object obj )
	{
		return this.contains( obj );
	}
	
	/** shared with ImmutableArray **/
	public final int count()
	{
		return this.size();
	}
	
	/** shared with ImmutableArray **/
	public final void exchangeObjectAtIndexWithObjectAtIndex( int idx1, int idx2 )
	{
		int count = this.size();
	    if( idx1 >= 0 && idx1 < count && idx2 >= 0 && idx2 < count )
	    {
	    	// set does not touch retain counts, and both objects stay in the array, so the swap
	    	// needs no retain or release. Out-of-range indexes make this a no-op.
	    	Object obj1 = this.get( idx1 );
	    	Object obj2 = this.get( idx2 );
	    	// Is the set call going to handle the retain/release?
	    	// Should we remove(idx1) and set(idx2, obj1) too?
	    	this.set( idx1, obj2 );
	    	this.set( idx2, obj1 );
	    }
	}
	
	/** shared with ImmutableArray **/
	public final int indexOfObject( Object obj )
	{
		return this.indexOf( obj );
	}
	
	public final StormArray init()
	{
		return this;
	}	
	
	/** NOT shared with ImmutableArray **/
	public final StormArray initWithArray( Collection<Object> c )
	{
		if( c != null )
		{
			for( Object obj: c )
			{
				// We are going to retain each object in the array
				NSObject.retain( obj );
			}
			this.addAll( c );			
		}
		return this;
	}

	/** NOT shared with ImmutableArray **/
	public final StormArray initWithObject( Object anObject )
	{
	    NSObject.retain( anObject );
		this.add( anObject );
		return this;
	}
	
	/** NOT shared with ImmutableArray **/
	public final StormArray initWithObjects( boolean ignoreLastElement, Object... objs )
	{
		this.ensureCapacity( objs.length );
		
		if( ignoreLastElement )
		{
			int length = objs.length - 1;
			for( int i = 0; i < length; i++ )
			{
				NSObject.retain( objs[i] );
				this.add( objs[i] );
			}
		}
		else
		{
			for( Object obj : objs )
			{
				NSObject.retain( obj );
				this.add( obj );
			}			
		}
		return this;
	}
	
	/** NOT shared with ImmutableArray **/
	public final StormArray initWithObjectsCount( Object[] objs, int count )
	{
		this.ensureCapacity( count );
		
		for( int i = 0; i < count; i++ )
		{
			NSObject.retain( objs[i] );
			this.add( objs[i] );
		}
		
		return this;
	}
	
	/** shared with ImmutableArray **/
	public final void insertObjectAtIndex( Object object, int index )
	{
		NSObject.retain( object );
		this.add( index, object );
	}
	
	/** shared with ImmutableArray **/
	public final void insertObjectsAtIndexes( ArrayList<Object> objects, NSIndexSet indexSet )
	{
		// Indexes are applied one after another against the growing array, and objects are taken
		// in the same order. So indexes [1, 3] with [x, y] turn [a, b, c] into [a, x, b, y, c].
		// objects must hold at least as many elements as there are indexes.
		int[] indexes = indexSet.indexes;
		int i = 0;
		for( int index : indexes )
		{
			Object theObject = objects.get( i++ );
		    NSObject.retain( theObject );
			this.add( index, theObject );
		}
	}
	
	/** shared with ImmutableArray **/
	public final boolean isEqualToArray( Object array )
	{
		// List equality: same size and equal elements in the same order, whatever List class the
		// other object is.
		return this.equals( array );
	}
	
	/** shared with ImmutableArray **/
	public final Object lastObject()
	{
		Object ret = null;
		int count = this.size();
		if( count > 0 )
		{
			ret = this.get( count - 1 );
		}
		return ret;
	}
	
	/** NOT shared with ImmutableArray **/
	// Note: Such methods like mutableCopy, copy, copyWith*, clone allocate a new
	// reference object.  The retain method should not be called on the resulting object.
	@SuppressWarnings("unchecked")
	public final StormArray mutableCopy()
	{
		// No extra retain count for the clone
		return new StormArray( this );
	}
	
	/** shared with ImmutableArray **/
	public final Object objectAtIndex( int index )
	{
		return this.get( index );
	}
	
	/** NOT shared with ImmutableArray **/
	public final void removeAllObjects()
	{
		// Each element is released once before the list is emptied, matching the retain taken when
		// it was added.
		for( Object obj : this )
		{
		    NSObject.release( obj );
		}
		this.clear();
	}

	/** NOT shared with ImmutableArray **/
	public final void removeLastObject()
	{
		int count = this.size();
		if( count >= 1 )
		{
		    NSObject.release( this.remove( count - 1 ) );
		}
	}

	/** NOT shared with ImmutableArray **/
	public final void removeObject( Object s8Object )
	{
		// Only the first equal element is removed. The release goes to the object passed in, which
		// may be equal to, but not the same as, the stored one.
		boolean ret = this.remove( s8Object );
		if( ret )
		{
		    NSObject.release( s8Object );
		}
	}
	
	/** NOT shared with ImmutableArray **/
	public final void removeObjectAtIndex( int index )
	{
	    NSObject.release( this.remove( index ) );
	}

	/** NOT shared with ImmutableArray **/
	public final void removeObjectIdenticalTo( Object s8Object )
	{
		Object tmpObj;
		// Removes every element identical (==) to the argument, releasing once per removal. The
		// iterator's remove keeps the loop valid while the list shrinks.
		for(Iterator<?> i = this.iterator(); i.hasNext();)
		{
			tmpObj = i.next();
			if( tmpObj == s8Object )
			{
				i.remove();
			    NSObject.release( s8Object );
			}
		}
	}
	
	/** NOT shared with ImmutableArray **/
	public final void removeObjectsInArray( List<?> objectsToRemove )
	{
		if( objectsToRemove == null )
		{
			return;
		}
		
		Object tmpObject;
		for(Iterator<?> i = this.iterator(); i.hasNext();)
		{
			tmpObject = i.next();
			// Matched by equals through indexOf, so every occurrence of a listed object is
			// removed.
			int index = objectsToRemove.indexOf( tmpObject );
			if( index >= 0 )
			{
				i.remove();
				NSObject.release( tmpObject );
			}				
		}
	}
	
	/** NOT shared with ImmutableArray **/
	public final void removeObjectsInRange( NSRange range )
	{
		this.removeObjectsInRange( range.location, range.length );
	}
	
	/** NOT shared with ImmutableArray **/
	public final void removeObjectsInRange( int location, int length ) 
	{
		// subList throws IndexOutOfBoundsException before any release when the range runs past the
		// end. Clearing the view removes the range from this array.
		List<Object> subList = this.subList( location, location + length );
		for( Object obj : subList )
		{
		    NSObject.release( obj );
		}
		subList.clear();
	}
	
	/** NOT shared with ImmutableArray **/
	public final void replaceObjectAtIndexWithObject( int index, Object anObject )
	{
	    NSObject.retain( anObject );
	    // Retains the new element before releasing the one it replaces, so storing the object
	    // already at that index never releases it first.
	    NSObject.release( this.set( index, anObject ) );
	}
	
	/** NOT shared with ImmutableArray **/
	public final StormArray sortedArrayUsingComparator( Comparator<Object> cmptr )
	{
	    StormArray ret = new StormArray( this );
	    Collections.sort( ret, cmptr );
	    return ret;
	}
	
	/** shared with ImmutableArray **/
	public final StormArray sortedArrayUsingSelector( String selectorStr )
	{
	    Comparator<Object> comparator = comparatorForListWithName( this, selectorStr );
	    // A null comparator makes Collections.sort use natural ordering, so the elements must then
	    // be Comparable.
	    if( comparator == null && !this.isEmpty())
	    	LogPal.e("Can't find comparator, %s, in %s - %s", selectorStr, this.objectAtIndex(0).getClass(), 
	    			LogPal.getStackTraceString(new Exception("StackTrace")) );
	    return this.sortedArrayUsingComparator( comparator );
	}
	
	/** NOT shared with ImmutableArray **/
	public final void sortUsingComparator( Comparator<Object> cmptr )
	{
	    Collections.sort( this, cmptr );
	}
	
	/** shared with ImmutableArray **/
	public final void sortUsingSelector( String selectorStr )
	{
		Comparator<Object> comparator = comparatorForListWithName( this, selectorStr );
		if( comparator == null && !this.isEmpty() )
		{						
	    	LogPal.e("Can't find comparator, %s, in %s - %s", selectorStr, this.objectAtIndex(0).getClass(), 
	    			LogPal.getStackTraceString(new Exception("StackTrace")) );
		}
	    this.sortUsingComparator( comparator );
	}
	
	/** NOT shared with ImmutableArray **/
	public final StormArray subarrayWithRange( NSRange range )
	{
		return this.subarrayWithRange( range.location, range.length );
	}
	
	/** NOT shared with ImmutableArray **/
	public final StormArray subarrayWithRange( int location, int length ) 
	{
		// By definition the other object will retain the objects.  So the Java function can just
		// give the other array the values and the Objective-C collections code will take care of
		// retaining these items.
		return new StormArray( this.subList( location, location + length ) );
	}

	public static <T> StormArray asList(T[] objects){
		return new StormArray(Arrays.asList(objects));
    }

	public int intAtIndex(int newIndex) {
		int objValue = 0;
		// An index at or past the end, a null element and any non-Integer element all read as 0.
		if (newIndex < this.size()) {
			Object obj = this.objectAtIndex(newIndex);
			if (obj == null) {
				objValue = 0;
			}else {
				if (obj instanceof Integer) {
					objValue = (Integer)obj;
				}
			}
		}
		return objValue;
	}

	public float floatAtIndex(int newIndex) {
		float objValue = 0;
		if (newIndex < this.size()) {
			Object obj = this.objectAtIndex(newIndex);
			if (obj == null) {
				objValue = 0;
			}else {
				// Only Float elements are read; a Double or an Integer reads as 0.
				if (obj instanceof Float) {
					objValue = (Float)obj;
				}
			}
		}
		return objValue;
	}

}
