/*
 * Base gesture recognizer that stores target–action registrations, a state integer, an attached
 * view and several touch-handling flags with plain accessors. Each target maps to a set of action
 * names, which addTargetAction and removeTargetAction change. Neither sends actions to targets,
 * and the touch callbacks have empty bodies here. The flags start false and state starts 0 under
 * every constructor, since none of them assigns them.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.view.UIView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UIGestureRecognizer implements Deallocable {

	/**
	 * Keyed by target through its equals and hashCode; each target's actions form a set, so
	 * repeats collapse.
	 */
	Map<Object, Set<String>> delegators = new HashMap<Object, Set<String>>();
	
	boolean cancelsTouchesInView;
	boolean delaysTouchesBegan;
	boolean delaysTouchesEnded;
	boolean enabled;
	int state;
	UIView<?> view;
	
	/**
	 * Leaves every field at its default; the no-argument constructor comes here with
	 * S8InitType.Never.
	 */
	public UIGestureRecognizer(S8InitType badInitFlag) {
		
	}

	public UIGestureRecognizer(Object target, String action) {
		addTargetAction(target, action);
	}

	public UIGestureRecognizer() {
		this(S8InitType.Never);
	}
	
	public UIGestureRecognizer init() {
		return this;
	}
	
	public UIGestureRecognizer initWithTargetAction(Object target, String action) {
		addTargetAction(target, action);
		return this;
	}

	@Override
	public void dealloc() {
		
	}

	
	/**
	 * A null target or action is ignored. Adding the same action for the same target twice stores
	 * it once.
	 */
	public void addTargetAction(Object target, String action) {
		if (target == null || action == null) {
			return;
		}
		Set<String> actions = delegators.get(target);
		if (actions == null) {
			actions = new HashSet<String>();
			delegators.put(target, actions);
		}
		actions.add(action);
	}

	/**
	 * A null target clears every registration whatever the action. A null action removes all of a
	 * target's actions. Removing a target's last action leaves an empty set in the map.
	 */
	public void removeTargetAction(Object target, String action) {
		if (target == null) {
			delegators.clear();
		} else if (action == null) {
			delegators.remove(target);
		} else {
			Set<String> actions = delegators.get(target);
			if (actions != null) {
				actions.remove(action);
			}
		}
	}

	public int state() {
		return state;
	}
	
	protected void setState(int s) {
		state = s;
	}

	public UIView<?> view() {
		return view;
	}

	public void setDelaysTouchesEnded(boolean delaysTouchesEnded) {
		this.delaysTouchesEnded = delaysTouchesEnded;
	}

	public boolean delaysTouchesEnded() {
		return delaysTouchesEnded;
	}

	public void setDelaysTouchesBegan(boolean delaysTouchesBegan) {
		this.delaysTouchesBegan = delaysTouchesBegan;
	}

	public boolean delaysTouchesBegan() {
		return delaysTouchesBegan;
	}

	public void setCancelsTouchesInView(boolean cancelsTouchesInView) {
		this.cancelsTouchesInView = cancelsTouchesInView;
	}

	public boolean cancelsTouchesInView() {
		return cancelsTouchesInView;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean enabled() {
		return this.enabled;
	}

	public CGPoint locationInView(UIView<?> view) {
		return null;
	}

	static public void addGestureRecognizer(UIView<?> v, UIGestureRecognizer gestureRecognizer) {
		
	}
	
	
	public void touchesBeganWithEvent(NSSet touches, UIEvent event) {
		//optional method to notify the beginning of a tap event.
	}

	public void touchesMovedWithEvent(NSSet touches, UIEvent event) {
		
	}

	public void touchesEndedWithEvent(NSSet touches, UIEvent event) {
		
	}

	public void touchesCancelledWithEvent(NSSet touches, UIEvent event) {
		
	}
	
	
}
