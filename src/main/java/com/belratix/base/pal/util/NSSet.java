/*
 * Wraps HashSet with Objective-C style method names that delegate to the standard set operations.
 * Elements are any objects, and copies made through these methods hold the same element
 * references.
 */
package com.belratix.base.pal.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NSSet extends HashSet<Object>{

	private static final long serialVersionUID = -6716264854954954957L;
	
	public NSSet(){
	}
	
	public NSSet(Object var){
		this.add(var);
	}
	
	// Stops at the first null, like a nil-terminated list.
	public NSSet(Object ...keys){
		for(Object key : keys){
			if(key == null){
				break;
			}
			this.add(key);
		}
	}
	
	public NSSet(Collection<?> objects){
		super(objects);
	}
	
	/**
	 * Overload choice matters: new NSSet(5) picks this capacity constructor and builds an empty
	 * set, not a set holding 5.
	 */
	public NSSet(int newSize){
		super(newSize);
	}
	
	public int count(){
		return size();
	}
	
	public StormArray allObjects(){
		return new StormArray(this);
	}
	
	/**
	 * Returns the first element in hash iteration order, not a fixed one; null means either empty
	 * or a stored null.
	 */
	public Object anyObject(){
		Iterator<Object> iter = iterator();
		if(iter.hasNext()){
			return iter.next();
		}
		return null;
	}
	
	public void addObject(Object value){
		add(value);
	}
	
	/**
	 * A Set argument binds to this overload rather than the Collection one; both add every
	 * element.
	 */
	public void addObjectsFromArray(Set<?> objects){
		for(Object value : objects){
			add(value);
		}
	}
	
	
	public boolean containsObject(Object value){
		return contains(value);
	}
	
	public void removeObject(Object value){
		remove(value);
	}
	
	public void addObjectsFromArray(Collection <? extends Object> objects){
		addAll(objects);
	}
	
	/**
	 * A null argument yields an empty set instead of failing.
	 */
	public static NSSet setWithSet(NSSet objects){
		if(objects == null){
			return new NSSet();
		}
		return new NSSet(objects);
	}
	
	public void removeAllObjects(){
		clear();
	}
	
	
	
}
