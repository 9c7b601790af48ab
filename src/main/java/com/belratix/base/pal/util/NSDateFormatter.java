/*
 * Formats NSDate values through a SimpleDateFormat that uses the default-locale pattern until
 * setDateFormat swaps in a new one; a malformed pattern throws IllegalArgumentException.
 */
package com.belratix.base.pal.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class NSDateFormatter {
	private DateFormat _dateFormat;
	
	public NSDateFormatter(){
		_dateFormat = new SimpleDateFormat();
	}

	public void setDateFormat(String format){
		_dateFormat = new SimpleDateFormat(format);
	}

	public String stringFromDate(NSDate date){
		return _dateFormat.format(date.getInternalDate());
	}
}
