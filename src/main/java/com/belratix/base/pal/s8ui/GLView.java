/*
 * Wraps a native view behind a long handle, either created natively or passed in; native setup
 * runs at class load.
 */
package com.belratix.base.pal.s8ui;

public class GLView
{
	private long viewHandle;
	
	static {
        nativeInit(); // Initialize native classes
    }
	
	GLView() {
		viewHandle = createView();
	}
	
	GLView(long handle) {
		viewHandle = handle;
	}
	
	native static long createView();
	private static native void nativeInit();
	
	public native void addSubview(GLView scene);	
	public native GLView[] subviews();		
}
