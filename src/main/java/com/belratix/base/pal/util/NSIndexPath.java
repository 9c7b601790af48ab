/*
 * Immutable section and row pair compared by both values.
 */
package com.belratix.base.pal.util;

public class NSIndexPath {
	private int row;
	private int section;
	
	public NSIndexPath(int section, int row){
		this.row = row;
		this.section = section;
	}
	
	public int row(){
		return row;
	}
	
	public int section(){
		return section;
	}
	
	public boolean equals(NSIndexPath indexPath){
		return section() == indexPath.section() && row() == indexPath.row();
	}
	
	/**
	 * Takes row first while the constructor takes section first; the call swaps them into place.
	 */
	public static NSIndexPath indexPathForRowInSection(int row, int section){
		return new NSIndexPath(section, row);
	}
}
