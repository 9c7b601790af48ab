package com.belratix.base.pal.util;

/** 
 * CADisplayLink is a timer object that performs a selector on a target each time its run loop runs it
 * */
public class CADisplayLink implements Runnable {
	public boolean isPaused() {
		return isPaused;
	}
	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}
	private boolean isPaused = false;
	private Object target;
	private String selector;
	private NSRunLoop runLoop;
	
	protected CADisplayLink(Object target, String sel) {
		this.target = target;
		this.selector = sel;
	}

	public void run() {
		// While paused, run does nothing, but the task stays registered with its run loop.
		if(!isPaused()) {
			// The selector is invoked by name through reflection on every unpaused run.
			ReflectionUtilPal.performSelector(target, selector);
		}
	}
	
	/**
	 * Removes this display link from its run loop and pauses it
	 */
	public void invalidate() {
		// Without a prior addToRunLoopForMode, this only pauses. Once removed, unpausing alone
		// does not make it run again.
		if(runLoop != null) {
			runLoop.removeTask(this);
		}
		setPaused(true);
	}
	
	/**
	 * Creates a new display link object with a given target and selector.
	 * @return New display link object
	 */
	public static CADisplayLink displayLinkWithTargetSelector(Object target, String selName) {
		return new CADisplayLink(target, selName);
	}
	
	/**
	 * Adds the receiver to a given run loop in a specified mode.
	 */
	public void addToRunLoopForMode(NSRunLoop runLoop, String mode) {		
		// Remembered so that invalidate can remove this task.
		this.runLoop = runLoop;
		runLoop.addTask(this);
	}
}
