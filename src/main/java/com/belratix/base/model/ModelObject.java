/*
 * Base model type whose default constructor runs init() once, guarded by a flag, while the
 * S8InitType constructor skips init() so a subclass can call it itself; setValueForKey and dealloc
 * have empty bodies that subclasses can override.
 */
package com.belratix.base.model;

import com.belratix.base.pal.S8InitType;

import java.util.ArrayList;

import junit.framework.Assert;

public class ModelObject {
	
	private boolean	ModelObject_init = false;
	
	@SuppressWarnings("unused")
	public ModelObject(S8InitType set) {
		
	}
	
	public ModelObject() {
		init();
	}
	
	public ModelObject init() {
		
		if(!ModelObject_init) {
			ModelObject_init = true;
			
		}
		
		return(this);
	}

	public ArrayList<Object> getAllPropertyNames() {
		return(null);	
	}

	public void setValueForKey(Object object, String key) {
	}
	
	public void finishedArchiving() {
		Assert.assertTrue("ModelObject.finishedArchiving() not implemented", false);
	}
	
	public void dealloc() {
	}
	
	public String JSONRepresentation() {
		Assert.assertTrue("ModelObject.JSONRepresentation() not implemented", false);
		return("");
	}
}
