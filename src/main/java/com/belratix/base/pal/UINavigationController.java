/*
 * Subclass of UIViewController that follows the same two-constructor, run-once init() pattern.
 */
package com.belratix.base.pal;

public class UINavigationController extends UIViewController {
	
	private boolean	_UINavigationController_init = false;
	
	
	public UINavigationController(S8InitType set) {
		super (set);
		
	}
	
	/**
	 * Passes S8InitType.Never to the parent, then init() calls super.init() once under its own
	 * flag.
	 */
	public UINavigationController() {
		super (S8InitType.Never);
		init();
	}
	
	@Override
	public UINavigationController init() {
		
		if(!_UINavigationController_init) {
			_UINavigationController_init = true;
			super.init();
		}
		
		return(this);
	}
	
	public void pushViewControllerAnimated(UIViewController viewController, boolean animate) {
	}
	public void popViewControllerAnimated(boolean animate) {
	}
}
