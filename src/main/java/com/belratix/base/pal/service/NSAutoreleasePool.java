package com.belratix.base.pal.service;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.util.LogPal;

import java.util.concurrent.ConcurrentHashMap;

import junit.framework.Assert;

/**
 * Autorelease pool that would send a release message to any object on which 
 * addObject() is called, when pool is drained.
 * <br/>
 * Autorelease pool is configured to be thread-specific. That is, each thread has its own 
 * autorelease pool that it can access through the use of a static class method. 
 * To create an autorelease pool for the current thread you would use the following code snippet:
 * <pre>
 * NSAutoreleasePool pool = NSAutoreleasePool.create();
 * </pre>
 *     
 * autoreleased objects in that thread would continue to be added to the pool until it is drained. 
 * Once an autorelease pool is drained, the autoreleased objects are released and autoreleased pool frees
 * itself and all its child pools. Subsequent autorelease operations in the same thread return objects to 
 * the parent pool, if any.
 *
 * <b><i>Pool-based memory managment caveat</i></b>: thread-specific auto-release pool means that an object that is 
 * autoreleased in one thread will be released upon draining of the associated pool in that same thread. 
 * If that object is still alive in a different thread at that point it will cause a crash when it is accessed from a the 
 * other thread. For this reason, it is recommended to keep the object alive by additional retain calls, so that although it
 * would be released as a result of draining the pool, it will be kept alive due to the retain calls.
 * Use {@link #addObjectToCurrentPool(Object)} or see the documentation of class {@link com.belratix.base.pal.NSObject}
 * for some solutions to this memory management caveat (The issue of auto-release).
 */
public class NSAutoreleasePool implements Deallocable { 
	/**
	 * Maps each thread to its innermost live pool. A thread's pools form a parent/child chain
	 * ending at a root.
	 */
	private static ConcurrentHashMap<Thread, NSAutoreleasePool> threadToPoolMap =
		new ConcurrentHashMap<Thread, NSAutoreleasePool>();

	/**
	 * Drains the current thread's whole chain from its root, then installs a fresh pool so later
	 * autoreleases on this thread have a target.
	 */
	public static final Runnable drainTopLevelPoolRunnable = new Runnable() {		
		public void run() {				
			Thread currentThread = Thread.currentThread();
			NSAutoreleasePool pool = NSAutoreleasePool.threadToPoolMap.get(currentThread);
			if(pool != null) {
				NSAutoreleasePool top = pool.root();
				top.drain();
			}

			NSAutoreleasePool newPool = NSAutoreleasePool.create();
			Assert.assertEquals("newly created pool must become new root pool.", 
								newPool, NSAutoreleasePool.threadToPoolMap.get(currentThread));
		}
	};

	/**
	 * Puts a given argument on the last auto-release pool of the current thread.
	 * @param obj the object to be put in the autorelease pool.
	 */
	public static final void addObjectToCurrentPool(Object obj) {
		Thread currentThread = Thread.currentThread();
		NSAutoreleasePool pool = NSAutoreleasePool.threadToPoolMap.get(currentThread);
		// With no pool, the object is only logged and never released. A null obj throws here from
		// getClass().
		if(pool == null) {
			LogPal.e(
				"There's no current autorelease pool: leaking %s %s - %s", obj, obj.getClass().getSimpleName(),
				LogPal.getStackTraceString(new Exception("leak")));
		}
		else {
			pool.addObject(obj);
		}
	}

	/**
	 * @return initialized auto-release pool whose parent is determined by the current auto-pool of the calling 
	 * thread, which means that the auto-release caller is responsible for the draining of the auto-release 
	 * pool by calling {@link #drain()} in the given thread.
	 */
	public static NSAutoreleasePool create() {
		// With reference counting disabled, the base pool is returned. Its addObject ignores
		// objects and its size is always 0.
		if(NSObject.referenceCountingEnabled)
			return new NSAutoreleasePoolImpl();
		else
			return new NSAutoreleasePool();
	}
	
	/**
	 * Drains the root Autoreleasepool of the current thread.
	 */
	public static final void drainRootPool() {
		Thread currentThread = Thread.currentThread();
		NSAutoreleasePool pool = NSAutoreleasePool.threadToPoolMap.get(currentThread);
		if(pool != null) {				
			NSAutoreleasePool top = pool.root();
			top.drain();
		}		
	}
	
	/**
	 * Returns the root pool of the current thread if it is empty and has no children.
	 * Otherwise the root pool is drained and a new one is created.
	 * @return the root pool
	 */
	public static NSAutoreleasePool recreateRootPool() {
	    NSAutoreleasePool pool = null;
		Thread currentThread = Thread.currentThread();
		pool = NSAutoreleasePool.threadToPoolMap.get(currentThread);
		if(pool != null) {
			pool = pool.root();
			// Only an empty, childless root is reused. Otherwise draining the root frees the whole
			// chain and a new root is created below.
			if(pool.child != null || pool.size() > 0) {
				pool.drain();
				pool = null;
			}
		}
		if(pool == null)
			pool = NSAutoreleasePool.create();
		
		return pool;
	}


	@Override
    public void dealloc() {
	    // Inner pools go first. A child's dealloc points the map back at this pool before this
	    // pool hands the thread on.
	    if(child != null) {
	    	NSObject.release(child);
	    	child = null;
	    }

	    Thread currentThread = Thread.currentThread();

	    // Hands the thread back to the parent pool. A root removes the thread's entry entirely.
	    // Uses the current thread, so dealloc must run on the thread that owns the pool.
	    if(parent != null) {
	    	threadToPoolMap.put(currentThread, parent);
	    	parent.child = null;
	    	parent = null;
	    }
	    else {
		    threadToPoolMap.remove(currentThread);
	    }
    }

	// Constructor invoked from create()
	protected NSAutoreleasePool() {
		// The new pool becomes the calling thread's innermost pool, nested under whatever pool was
		// current.
		Thread currentThread = Thread.currentThread();
		NSAutoreleasePool current = threadToPoolMap.get(currentThread);
		parent = current;
		if(parent != null) {
			parent.child = this;
		}
		child = null;
		threadToPoolMap.put(currentThread, this);
	}

	protected NSAutoreleasePool parent;
	protected NSAutoreleasePool child;
	public void addObject(Object obj) {
	}
	public int size() {
		return 0;
	}
	
	public final void drain() {
	    // A positive retain count is logged as a pool that will not drain. release is called in
	    // either case.
	    int retains = NSObject.retainCount(this);
	    if (retains > 0) {
            LogPal.e("Autorelease pool was retained, and thus causing it not to drain.");
	    }
		NSObject.release(this);
	}
	
	/**
	 * @return {@link NSAutoreleasePool} root of the current auto-release pool of the current thread
	 */
	public final NSAutoreleasePool root() {
		NSAutoreleasePool result = this;
		// Follows parent links up to the outermost pool of the chain.
		while(result.parent != null) {
			result = result.parent;
		}
		return result;
	}
}
