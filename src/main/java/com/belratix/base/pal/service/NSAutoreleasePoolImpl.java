package com.belratix.base.pal.service;

import com.belratix.base.pal.NSObject;

import java.util.Arrays;

class NSAutoreleasePoolImpl extends NSAutoreleasePool {
	@Override public final void addObject(Object obj) {
		// Grows by one 1024-slot page when all pages are full. For example, adding at slot 1024
		// creates page 2, and slot 1500 lands in page 1 at index 476.
		if(pageCount * pageSize <= nextSlot) {
			pageCount++;
			pages = Arrays.copyOf(pages, pageCount);
			pages[pageCount - 1] = new Object[pageSize];
		}
		pages[nextSlot / pageSize][nextSlot % pageSize] = obj;
		nextSlot++;
	}

	@Override public final int size() {
	    return nextSlot;
	}

	@Override public final void dealloc() {
	    int i;
	    // Releases each added object once per addObject call, in insertion order, so an object
	    // added twice is released twice.
	    for(i = 0; i < nextSlot; i++) {
	    	NSObject.release(pages[i / pageSize][i % pageSize]);
	    }
	    nextSlot = 0;
	    for(i = 0; i < pageCount; i++) {
	    	Arrays.fill(pages[i], null);
	    	pages[i] = null;
	    }
	    pages = null;
	    pageCount = 0;
	    // Runs last so this pool's own objects are released before its child pools and the thread
	    // map are handled.
	    super.dealloc();		    
    }
	private static final int pageSize = 1024;
	/**
	 * A list of Object arrays each of which having a slot for a strong reference to any 
	 * Object added to this pool.
	 */
	private Object pages[][] = new Object[1][];
	private int pageCount;
	private int nextSlot;
	
 // The pool is not thread safe!
	NSAutoreleasePoolImpl() {
		// Start with a single page
		pages[0] = new Object[pageSize];
		pageCount = 1;
		nextSlot = 0;
	}
}
