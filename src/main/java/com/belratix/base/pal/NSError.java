/*
 * Holds an integer error code, which is 0 until setCode is called.
 */
package com.belratix.base.pal;

public class NSError {
	int code;
	
	public int code() {
		return code;
	}
	
	public void setCode(int value) {
		code = value;
	}
}
