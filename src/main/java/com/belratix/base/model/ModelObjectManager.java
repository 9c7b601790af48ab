/*
 * Keeps a process-wide registry that maps a class's string key, as made by
 * ReflectionUtilPal.stringForClass, to the Class, so code can later get the Class back from that
 * string with classForKey.
 */
package com.belratix.base.model;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormHashMap;

public class ModelObjectManager {
	protected StormHashMap	registeredClasses;
	private boolean	_ModelObjectManager_init = false;
	private static ModelObjectManager sharedInstance = null;
	/**
	 * Created lazily on the first call, through the S8InitType constructor followed by an explicit
	 * init().
	 */
	public static ModelObjectManager instance() {
		if(sharedInstance == null) {
			sharedInstance = (new ModelObjectManager(S8InitType.Never)).init();
		}
		return(sharedInstance);
	}//end instance
	
	
	
	
	public ModelObjectManager(S8InitType set) {
		
	}
	
	public ModelObjectManager() {
		init();
	}
	
	public ModelObjectManager init() {
		
		if(!_ModelObjectManager_init) {
			_ModelObjectManager_init = true;
			
			if(this != null) {
				
				registeredClasses = new StormHashMap();
			}
			
		}
		return( _ModelObjectManager_init ? this : null);
	}
	
	public void dealloc() {
	}
	
	public void registerClass(Class<?> c) {
		String classKey = ReflectionUtilPal.stringForClass(c);
		if (registeredClasses != null) {
			registeredClasses.put(classKey, c);
		}
	}
	
	/**
	 * Returns null when the key was never registered or when init() has not run to create the map.
	 */
	public Class<?> classForKey(String className) {
        return (Class<?>)(registeredClasses != null ? registeredClasses.get(className) : null);
    }
    
    public StormHashMap registeredClasses() {
        return registeredClasses;
    }
}
