package com.belratix.base.pal.util;

import java.util.List;

/**
 * A target, a Java method name and its arguments, as built by NSInvocation_Pal.
 */
public class NSInvocation {

	private final Object target;
	private final String selector;
	private final List<Object> args;

	public NSInvocation(Object target, String selector, List<Object> args) {
		this.target = target;
		this.selector = selector;
		this.args = args;
	}

	/** The object the method is called on. */
	public Object target() {
		return target;
	}

	/** The Java method name, already converted from the Objective-C selector. */
	public String selector() {
		return selector;
	}
}
