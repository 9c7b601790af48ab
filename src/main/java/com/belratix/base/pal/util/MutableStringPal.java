/*
 * Wraps a StringBuilder behind string-building calls: callers create one through a constructor or
 * static factory, append or replace text, and read the result with toString.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.S8InitType;

public class MutableStringPal {
	private StringBuilder mutableString;
	private boolean _MutableStringPal_init;
	
	/**
	 * Leaves the builder null, so init must run before any append, replace or toString.
	 */
	public MutableStringPal(S8InitType type){
		_MutableStringPal_init = false;
	}

	public MutableStringPal() {
		_MutableStringPal_init = false;
		this.init();
	}
	
	private MutableStringPal(StringBuilder str){
		_MutableStringPal_init = false;
		mutableString = str;
	}
	
	/**
	 * Runs once per instance; instances made by the static factories keep the flag false, so
	 * calling init on one of them replaces its text with an empty builder.
	 */
	public MutableStringPal init(){
		if (!_MutableStringPal_init){
			_MutableStringPal_init = true;
			mutableString = new StringBuilder();
		}
		return this;
	}
    
	public static MutableStringPal string(){
		return new MutableStringPal();
	}

	public static MutableStringPal stringWithFormat(String format, Object... args){
		return new MutableStringPal(new StringBuilder(String.format(format, args)));
	}
	
	public static MutableStringPal stringWithString(String aString){
		return new MutableStringPal(new StringBuilder(aString));
	}

	public static MutableStringPal stringWithCapacity(int capacity){
		return new MutableStringPal(new StringBuilder(capacity));
	}
	
	public void appendFormat(String format, Object... args){
		mutableString.append(FormatterPal.format(format, args));
	}


	public void appendString(String aString){
		mutableString.append(aString);
	}

	public String toString(){
		return mutableString.toString();
	}

	public void replaceOccurrencesOfString(String target, String replacement){
		mutableString = new StringBuilder(mutableString.toString().replace(target, replacement));
	}
	
	/**
	 * Replaces length chars starting at offset; for "hello", (1, 3, "i") gives "hio".
	 */
	public void replaceCharactersInRangeFrom(int offset, int length, String aString){
		mutableString.replace(offset, offset + length, aString);
	}
}
