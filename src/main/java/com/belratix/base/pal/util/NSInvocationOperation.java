/*
 * Runs one reflective call as an NSOperation. The constructor or initWithTargetSelectorObject
 * stores a target, a selector string and an optional argument. main() then resolves the selector
 * on the target's runtime class and invokes it. Lookup and invocation failures are printed and
 * swallowed, so run() still marks the operation finished.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.S8InitType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NSInvocationOperation extends NSOperation {
	
	private Object obj;
	private String selector;
	private Object param;
	/**
	 * Guards initWithTargetSelectorObject so that only the first call stores target, selector and
	 * argument; later calls return this unchanged.
	 */
	private boolean _NSInvocationOperation_initWithTargetSelectorObject = false;

	public NSInvocationOperation(S8InitType shouldInit) {
		super(shouldInit);
	}
	
	public NSInvocationOperation(Object target, String sel, Object objParam) {
		// Never skips the superclass init(), so it runs exactly once, from
		// initWithTargetSelectorObject.
		super(S8InitType.Never);
		initWithTargetSelectorObject(target, sel, objParam);
	}

	public NSInvocationOperation initWithTargetSelectorObject(Object target, String sel, Object objParam) {
		if(!_NSInvocationOperation_initWithTargetSelectorObject){
			_NSInvocationOperation_initWithTargetSelectorObject = true;
			super.init();
			obj = target;
			selector = sel;
			param = objParam;
		}
		return this;
	}

	
	@Override
	public void main() {
		 Class cls = obj.getClass();
		 // Only the text before the last colon is kept as the method name, e.g. "setTitle:"
		 // becomes "setTitle". A colon at index 0 falls to the no-argument branch.
		 int i = selector.lastIndexOf(":");
		 if(i > 0){
			try {
				selector = selector.substring(0, i);
				// The lookup accepts a method whose parameter takes param, or any object for null.
				final Method method = NSOperationQueue.NSInvocationOperation.findOneArgMethod(cls, selector, param);
				if(method != null){
					method.invoke(obj, param);
				}
			}
			catch (SecurityException e) {
				e.printStackTrace();
			}
			catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		 }
		 else{
			 try {
				// getMethod finds public methods only, inherited ones included; a missing one
				// raises NoSuchMethodException, which is printed below.
				final Method method = cls.getMethod(selector);
				if(method != null){
					method.invoke(obj);
				}
			}
			catch (SecurityException e) {
				e.printStackTrace();
			}
			catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		 }
	}

}
