/*
 * Static helpers that build an NSInvocation from a selector converted by ReflectionUtilPal, and
 * derive a display string and an int key from one.
 */
package com.belratix.base.pal.util;

import java.util.List;

public class NSInvocation_Pal {

	public static NSInvocation NSInvocationWithTargetSelectorObjects(Object target, String sel, List<Object> objects){
		String javaSel = ReflectionUtilPal.convertObjCMethodToJavaMethod(sel);
		return new NSInvocation(target, javaSel, objects);
	}

	
	public static String invocationString(final NSInvocation invocation) {
		// Class name and selector are joined without a separator, e.g. "a.B" and "run" give
		// "a.Brun"; a null invocation yields "".
		final String invString = (invocation == null)? "": 
			invocation.target().getClass().getName() + invocation.selector();
		return invString;
	}

	public static int key(NSInvocation nsInvocation) {
		return nsInvocation.hashCode();
	}
}
