/*
 * Stores indexes as an ascending int array filled by one of the init methods; containsIndex
 * binary-searches it, so the ascending order every init here produces must be kept.
 */
package com.belratix.base.pal.util;

import java.util.Arrays;

public class NSIndexSet {

	protected int[] indexes;
	
	public static NSIndexSet indexSet(){
		return new NSIndexSet();
	}
	
	public static NSIndexSet indexSetWithIndex(int inputIndex){
		return new NSIndexSet().initWithIndex(inputIndex);
	}
	
	public static NSIndexSet indexSetWithIndexesInRange(NSRange range){
		return new NSIndexSet().initWithIndexesInRange(range);
	}
	
	public static NSIndexSet indexSetWithIndexesInRange(int loc, int len){
		return new NSIndexSet().initWithIndexesInRange(loc, len);
	}
	
	public void init(){
		indexes = new int[0];
	}
	
	public NSIndexSet initWithIndex(Integer inputIndex){
		// initialize the set with a single index
		indexes = new int[] { inputIndex };
		return this;
	}
	
	public NSIndexSet initWithIndexesInRange(NSRange range){
		return initWithIndexesInRange(range.location, range.length);
	}
	
	/**
	 * For loc 3 and len 4 the array is {3, 4, 5, 6}; a negative len throws
	 * NegativeArraySizeException.
	 */
	public NSIndexSet initWithIndexesInRange(int loc, int len){
		indexes = new int[len];
		int value = loc;
		for (int i = 0; i < len; i++) {
			indexes[i] = value++;
		}
		
		return this;
	}
	
	/**
	 * Copies the other set's array, so the two sets never share it.
	 */
	public NSIndexSet initWithIndexSet(NSIndexSet inputSet){
		indexes = inputSet.indexes.clone();
		return this;
	}
	
	public boolean containsIndex(int index){
		return Arrays.binarySearch(indexes, index) >= 0;
	}
	
	public int count(){
		return indexes.length;
	}
}
