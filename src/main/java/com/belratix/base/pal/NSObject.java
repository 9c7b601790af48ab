/*
 * Static manual reference-counting helpers. Each does nothing for null or while
 * referenceCountingEnabled is false, and the counts live in ExtraRefTable.
 */
package com.belratix.base.pal;

import com.belratix.base.pal.service.NSAutoreleasePool;

public class NSObject {
	
	public static boolean referenceCountingEnabled = false;	// Defaults to off.
	
	// Returns the extra reference count tracked for the object, or 0 if it isn't tracked.
	public static final int retainCount(Object object)
	{	
		return ExtraRefTable.refCount(object);
	}
	
	public static final Object autorelease(Object object)
	{
		if (object != null && NSObject.referenceCountingEnabled)
		{
			NSAutoreleasePool.addObjectToCurrentPool(object);
		}
		return object;
	}
	
	public static final Object retain(Object object)
	{
		if (object != null && NSObject.referenceCountingEnabled)
		{
			ExtraRefTable.increment(object);
		}
		return object;
	}
	
	/**
	 * dealloc runs only when no tracked entry existed: one retain followed by one release just
	 * removes the entry, and a second release then calls dealloc.
	 */
	public static final void release(Object object)
	{
		if (object != null && NSObject.referenceCountingEnabled)
		{
			boolean wasZero = ExtraRefTable.decrement(object);
			if (wasZero && object instanceof Deallocable)
			{
				((Deallocable)object).dealloc();
			}
		}
	}
	
	/**
	 * Chosen at compile time when the argument's static type is Deallocable.
	 */
	public static final void release(Deallocable object)
	{
		if (object != null && NSObject.referenceCountingEnabled)
		{
			boolean wasZero = ExtraRefTable.decrement(object);
			if (wasZero)
			{
				object.dealloc();
			}
		}
	}
}
