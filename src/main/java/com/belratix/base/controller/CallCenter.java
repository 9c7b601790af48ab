/*
 * Registry of view controllers keyed by class-name strings. It keeps two maps: live instances, and
 * registered classes used to build instances reflectively. A lookup returns the cached instance if
 * there is one. Otherwise it builds one from the registered class and caches it, so later lookups
 * for that name reuse the same object. Both maps belong to a lazily created singleton and are
 * created once in init.
 */
package com.belratix.base.controller;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.service.NSAutoreleasePool;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormHashMap;

public class CallCenter implements Deallocable {

	private static CallCenter sharedInstance = null;
	
	/**
	 * For example, if "LobbyViewController" is registered only as a class, the first call builds
	 * an instance and caches it, and the second call returns that same object. "GameController"
	 * always yields null, and names with no class or instance also yield null.
	 */
	public static UIViewController getInstanceOfViewController(String viewControllerClassName) {
		UIViewController viewController = null;
		
		// GameController is never handed out from here
		if(viewControllerClassName != null){
			if(viewControllerClassName.equals("GameController")){
				return viewController;
			}	
		}
		
		CallCenter callCenter = CallCenter.instance();
		StormHashMap viewControllers = (callCenter != null) ? callCenter.viewControllers() : null;
		UIViewController viewControllerFromMap = (UIViewController)((viewControllers != null) ? viewControllers.get(viewControllerClassName) : null);
		
		if (viewControllerFromMap != null) {
			viewController = viewControllerFromMap;
		} else {//standard classname mapping
			Class<?> viewControllerClass = null;
			CallCenter callCenter2 = CallCenter.instance();
			StormHashMap viewControllerClasses = (callCenter2 != null) ? callCenter2.viewControllerClasses() : null;
			viewControllerClass = (Class<?>)((viewControllerClasses != null) ? viewControllerClasses.get(viewControllerClassName) : null);
			if (viewControllerClass != null) {
				viewController = (UIViewController) ReflectionUtilPal.objectForClass(viewControllerClass);
				// The cache key is the string for the new object's own class, so later lookups hit
				// the cache when that string matches the requested name.
				registerViewController(viewController);
			}
		}
		
		return viewController;
	}
	
	/**
	 * Looks only in the instance map and never builds anything; it returns null when no instance
	 * is cached.
	 */
	public static UIViewController currentInstanceOfViewController(String viewControllerClassName) {
		CallCenter callCenter = CallCenter.instance();
		StormHashMap viewControllers = (callCenter != null) ? callCenter.viewControllers() : null;
		UIViewController viewController = (UIViewController) ((viewControllers != null) ? viewControllers.get(viewControllerClassName) : null);
		
		return viewController;
	}
	
	public static void registerViewController(UIViewController viewController) {
		String className = ReflectionUtilPal.stringForClass(viewController != null ? viewController.getClass() : null);
		CallCenter callCenter = CallCenter.instance();
		StormHashMap viewControllers = (callCenter != null) ? callCenter.viewControllers() : null;
		if (viewControllers != null) {
			// Replaces any earlier instance stored under the same class-name string.
			viewControllers.setObjectForKey(viewController, className);
		}
	}
	
	public static void registerViewControllerClass(Class<?> viewControllerClass) {
		NSAutoreleasePool.create();
		String className = ReflectionUtilPal.stringForClass(viewControllerClass);
		CallCenter callCenter = CallCenter.instance();
		StormHashMap viewControllerClasses = (callCenter != null) ? callCenter.viewControllerClasses() : null;
		if (viewControllerClasses != null) {
			// A later registration under the same class-name string replaces the earlier class.
			viewControllerClasses.setObjectForKey(viewControllerClass, className);
		}
	}
	
	public static CallCenter instance() {
		if(sharedInstance == null) {
			// Built with the constructor that skips init, then initialised explicitly, so the maps
			// exist before the instance is returned.
			sharedInstance = (CallCenter) new CallCenter(S8InitType.Never).init();
		}
		return sharedInstance;
	}
	
	/** Constructor that does not call init(). */
	public CallCenter(S8InitType doNotAutoRegister) {}

	/** Creates and init a CallCenter*/
	public CallCenter() {
		this.init();
	}

	/**Initializes a new allocated CallCenter*/
	private boolean initialized;
	public CallCenter init() {
		// The flag makes repeat init calls do nothing, so they cannot replace the maps and drop
		// registrations.
		if (!initialized) {
			initialized = true;
			if (this == null) return null;
			viewControllers = new StormHashMap();
			viewControllerClasses = new StormHashMap();
		}
		return this;
	}
	
	public static <T extends UIViewController> T VC(Class<T> vcClass) {
		// Converts the class to its name string, so the class must have been registered under that
		// same string.
		return VC(ReflectionUtilPal.stringForClass(vcClass));
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends UIViewController> T VC(String vcClassName) {
		// The cast is unchecked; a controller of another type fails with ClassCastException only
		// where the caller assigns the result.
		return (T) getInstanceOfViewController(vcClassName);
	}
	
	@Override
	public void dealloc() {
	}
	
	protected StormHashMap viewControllerClasses;
	public StormHashMap viewControllerClasses() {
		return viewControllerClasses;
	}
	
	protected StormHashMap viewControllers;
	public StormHashMap viewControllers() {
		return viewControllers;
	}
}
