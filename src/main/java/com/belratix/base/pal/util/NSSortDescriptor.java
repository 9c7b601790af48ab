/*
 * Describes one sort rule for Map elements: which key to read, which direction, and which method
 * to call on the first value to compare it with the second. sortedArrayUsingDescriptors copies an
 * array and sorts it with a comparator that asks each descriptor in turn. The first nonzero answer
 * decides the order. Later descriptors break ties only.
 */
package com.belratix.base.pal.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class NSSortDescriptor {

	private String key;
	private boolean ascending;
	private String selector;
	
	/**
	 * Each flag lets its init method apply once; later calls return this unchanged. The
	 * two-argument constructor sets only the first flag, so initWithKeyAscendingSelector can still
	 * apply afterwards.
	 */
	boolean _NSSortDescriptor_initWithKeyAscending = false;
	boolean _NSSortDescriptor_initWithKeyAscendingSelector = false;

	
	public NSSortDescriptor(String key,boolean ascending){
		this.key="";
		this.ascending=true;
		this.selector=null;
		initWithKeyAscending(key, ascending);}
	public NSSortDescriptor(String key,boolean ascending,String selector){
		this.key="";
		this.ascending=true;
		this.selector=null;
		initWithKeyAscendingSelector(key, ascending, selector);
	}

	public static NSSortDescriptor sortDescriptorWithKeyAscending(String key,boolean ascending){
		return new NSSortDescriptor(key,ascending);
	}
	public static NSSortDescriptor sortDescriptorWithKeyAscendingSelector(String key,boolean ascending,String selector){
		return new NSSortDescriptor(key,ascending,selector);
	}
	 			
   public NSSortDescriptor initWithKeyAscending(String key, boolean ascending){
		    if(!_NSSortDescriptor_initWithKeyAscending){
		      	_NSSortDescriptor_initWithKeyAscending=true;
		    	this.setKey(key);
		    	this.setAscending(ascending);
		     }
		    	return this;
	 }

   public NSSortDescriptor initWithKeyAscendingSelector(String key, boolean ascending,String selector){
	   	if(!_NSSortDescriptor_initWithKeyAscendingSelector){
		   	_NSSortDescriptor_initWithKeyAscendingSelector=true;
		   	this.setKey(key);
		   	this.setAscending(ascending);
		   	this.setSelector(selector);
		 }
	   	return this;
	   	
   	}
	  public void setKey(String key){
		 this.key = key;
	 }
	 
	  public String key(){
		return key;
	 }
	 
	 public void setAscending(boolean ascending){
		this.ascending=ascending;
	 }
	 
	 public boolean ascending(){
		return ascending;
	 }
	 
	 public void setSelector(String selector){
		this.selector=selector;
	 }
	 public String selector(){
			return selector;
	 }
	 
	 public int compareObjectToObject(Object obj1,Object obj2){
		int order = 0;
		// Elements that are not both Maps compare as 0, so they count as equal to everything.
		if(obj1 instanceof Map && obj2 instanceof Map){
			Object value1 = ((Map)obj1).get(key);
			Object value2 = ((Map)obj2).get(key);
			String mySelector="compareTo";
			if(this.selector!=null)
				mySelector = this.selector;
			// Reflectively calls value1.<selector>(value2), which must return an Integer; for
			// values 3 and 5 with compareTo the order is -1, and descending turns it into 1.
			order = (Integer) ReflectionUtilPal.performSelectorWithObject(value1, mySelector, value2);
		}
		if(!this.ascending)
			order=-order;
			return order;
	 }
	 
	 	public static StormArray sortedArrayUsingDescriptors(StormArray content,final StormArray sortDescriptors){
		// Sorts a copy, leaving content untouched; Collections.sort is stable, so elements all
		// descriptors call equal keep their original order.
		StormArray sorted = new StormArray(content);
		Collections.sort(sorted,new Comparator<Object>(){
			@Override
			public int compare(Object obj1,Object obj2){
				int order = 0;
				// With no descriptors the order stays 0 and the copy keeps its original order.
				for(Object obj:sortDescriptors){
					order = ((NSSortDescriptor)obj).compareObjectToObject(obj1,obj2);
					if(order!=0){
						break;
					}
				}
				return order;
			}
		});
		return sorted;
	}
	 
	 
	 
	 
}
