/*
 * Stores a target object, a selector string and an argument, which initWithTargetSelectorArgument
 * sets once. On animatorEnd it passes them to ReflectionUtilPal.performSelectorWithObject and then
 * clears the target. AnimUtils creates it through the static factory.
 */
package com.belratix.base.util;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.Animator;
import com.belratix.base.pal.animation.AnimatorEndDelegate;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.view.UIView;

public class AnimationDelegate implements AnimatorEndDelegate
{
	private boolean _AnimationDelegate_init = false;
		
	private boolean _AnimationDelegate_initWithTargetSelectorArgument = false;
	
	public Object target;
	public String selector;
	public Object argument;

	public static AnimationDelegate delegateWithTargetSelectorArgument(Object target, String sel, UIView arg) 
	{
	   // The S8InitType.Never constructor skips init(), so only the target, selector and argument
	   // flag gets set.
	   return new AnimationDelegate(S8InitType.Never).initWithTargetSelectorArgument(target, sel, arg);
	}
	
	public AnimationDelegate(S8InitType t) 
	{
	}
	
	public AnimationDelegate() 
	{
		init();
	}
	
	public AnimationDelegate(Object target_, String selector_, UIView argument_) 
	{
		initWithTargetSelectorArgument(target_, selector_, argument_);
	}
	
	public AnimationDelegate init()
	{
		if(!_AnimationDelegate_init) {
			_AnimationDelegate_init = true;

		}
		
		return this;
	}
	
	/**
	 * Only the first call stores values. Later calls return this unchanged, so after that the
	 * fields change only through the setters.
	 */
	public AnimationDelegate initWithTargetSelectorArgument(Object target_, String selector_, UIView argument_)
	{
		if(!_AnimationDelegate_initWithTargetSelectorArgument) {
			_AnimationDelegate_initWithTargetSelectorArgument = true;
	
			setTarget(target_);
			setSelector(selector_);
			setArgument(argument_);
		}
	
		return this;			
	}

	@Override
	public void animatorEnd(Animator animator) 
	{
		// Clears only target afterwards; selector and argument keep their values.
		ReflectionUtilPal.performSelectorWithObject(target(), selector(), argument());
		setTarget(null);
	}
	
	public void dealloc()
	{
		target = null;
		argument = null;
	}
	
	public Object target() {
		return target;
	}
	
	public void setTarget(Object v_) {
		target = v_;
	}
	
	public String selector() {
		return selector;
	}
	
	public void setSelector(String v_) {
		selector = v_;
	}
	
	public Object argument() {
		return argument;
	}
	
	public void setArgument(Object v_) {
		argument = v_;
	}
}
