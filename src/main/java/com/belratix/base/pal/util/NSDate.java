/*
 * Wraps a java.util.Date with second-based intervals; the no-arg constructor and date() take the
 * current time.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.S8InitType;

import java.util.Date;

public class NSDate {
	private boolean _NSDate_init;
	private Date _date;
	
	/**
	 * Seconds become milliseconds truncated toward zero: 1.5 gives 1500 ms.
	 */
	private NSDate(double timeIntervalSince1970){
		_date = new Date((long)(1000*timeIntervalSince1970));
	}
	
	public static NSDate date(){
		return new NSDate();
	}
	
	/**
	 * Leaves _date null until init is called.
	 */
	public NSDate(S8InitType type){
		_NSDate_init = false;
	}	
	
	public NSDate() {
		_NSDate_init = false;
		this.init();
	}
	
	public NSDate init(){
		if (!_NSDate_init){
			_NSDate_init = true;
			_date = new Date();
		}
		return this;
	}
	
	public Date getInternalDate(){
		return _date;
	}
	
	/**
	 * Positive when this date is later than aDate; a 2500 ms gap gives 2.5.
	 */
	public double timeIntervalSinceDate(NSDate aDate) {
		return (_date.getTime()-aDate._date.getTime())/1000d;
	}
	public static NSDate dateWithTimeIntervalSince1970(double timeIntervalSince1970){
		return new NSDate(timeIntervalSince1970);
	}
	public double timeIntervalSince1970(){
		return _date.getTime()/1000;
	}
}
