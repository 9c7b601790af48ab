/*
 * Static helpers that each build one Animator chain for a UIView and start it with animateOn on
 * that same view. Every chain sets a property value, calls applyTo on the view, adds timing,
 * repeat, fill and easing options, then sets the property again before starting. Short forms
 * forward to a Delay, Duration or Delegate form with defaults such as delay 0. The slide helpers
 * read the view's frame at call time to work out their offsets.
 */
package com.belratix.base.util;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.Animator;
import com.belratix.base.pal.animation.EasingFunction;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.view.UIView;

public class AnimUtils
{
	private boolean _AnimUtils_init = false;

	/**
	 * Pairs scale 1 with scale 1.25, duration 1, inOutSine, reversed and repeated
	 * Float.POSITIVE_INFINITY times, so the chain has no finite repeat count.
	 */
	public static void pulse(UIView target) 
	{
	   Animator.animator().scale(1).applyTo(target).durate(1).reverse(true).repeat(Float.POSITIVE_INFINITY).fill(Animator.Remove).ease(EasingFunction.inOutSine()).scale(1.25f).animateOn(target);
	}
		
	public static void glow(UIView target) 
	{
		glowDuration(target, 0.5f);
	}
	
	public static void glowDuration(UIView target, float duration) 
	{
		glowDurationDelay(target, duration, 0);
	}
	
	/**
	 * glow and glowDuration end here with duration 0.5 and delay 0. As in pulse, the 0 and 1 fade
	 * values are reversed and repeated Float.POSITIVE_INFINITY times.
	 */
	public static void glowDurationDelay(UIView target, float duration, float delay) 
	{
	    Animator.animator().fade(0).applyTo(target).durate(duration).delay(delay).reverse(true).repeat(Float.POSITIVE_INFINITY).fill(Animator.Remove).ease(EasingFunction.inOutSine()).fade(1).animateOn(target);
	}
	
	public static void spin(UIView target) 
	{
		// 6.2831855f is 2π rounded to float. The chain repeats without end and has duration 10,
		// but unlike pulse and glow it sets no reverse and no easing.
		Animator.animator().rotateZ(0).applyTo(target).durate(10).repeat(Float.POSITIVE_INFINITY).fill(Animator.Remove).rotateZ(6.2831855f).animateOn(target);
	}
	
	public static void fadeIn(UIView target) 
	{
	   fadeInDelay(target, 0);
	}
	
	public static void fadeInDelay(UIView target, float delay) 
	{
	   Animator.animator().fade(0).applyTo(target).delay(delay).durate(0.2f).fade(1).animateOn(target);

	}
	
	/**
	 * Both fade values and the duration come from the caller, and nothing checks that fromValue is
	 * below toValue.
	 */
	public static void fadeInFromToDurationDelay(UIView target, float fromValue, float toValue, float duration, float delay) 
	{
	   Animator.animator().fade(fromValue).applyTo(target).delay(delay).durate(duration).fade(toValue).animateOn(target);
	}
	
	public static void scaleIn(UIView target) 
	{
		Animator.animator().scale(0.25f).applyTo(target).ease(EasingFunction.inSine()).scale(1).animateOn(target);
	}
	
	public static void bounceIn(UIView target) 
	{
	   bounceInDelay(target, 0);
	}
	
	/**
	 * The double delay is narrowed with a float cast, as in the slide helpers, and outBack easing
	 * goes with scale 0 and 1.
	 */
	public static void bounceInDelay(UIView target, double delay) 
	{
	   Animator.animator().scale(0).applyTo(target).delay((float)delay).durate(0.2f).ease(EasingFunction.outBack()).scale(1).animateOn(target);
	}
	
	public static void spinIn(UIView target) 
	{
	   // rotateZ and scale are both set on each side of applyTo, so the 0 to 2π turn and the 0 to
	   // 1 scale share the one 0.2 duration.
	   Animator.animator().rotateZ(0).scale(0).applyTo(target).durate(0.2f).rotateZ(6.2831855f).scale(1).animateOn(target);
	}
	
	public static void spinInHalf(UIView target) 
	{
	   Animator.animator().rotateZ(0).applyTo(target).durate(0.2f).rotateZ(3.1415927f).animateOn(target);
	}
	
	public static void slideIn(UIView target) 
	{
	   slideInDelay(target, 0);
	}
	
	public static void slideInDelay(UIView target, double delay) 
	{
	   // The offsets are fixed floats taken now. A view 200 wide at x 40 gets translateX -200 and
	   // then 40, and later frame changes do not alter this chain.
	   float start = -target.frame().size.width;
	   float end = target.frame().origin.x;
	   Animator.animator().translateX(start).applyTo(target).delay((float)delay).durate(0.2f).ease(EasingFunction.outSine()).translateX(end).animateOn(target);
	}
	
	public static void slideInVerticalDelayDurationDelegate(UIView target, double delay, double duration, AnimationDelegate delegate) 
	{
	   float start = -target.frame().size.height;
	   float end = target.frame().origin.y;
	   
	   // then(delegate) comes before the final translateY, as in the fade-out helpers. A height of
	   // 50 at y 10 gives -50 and then 10.
	   Animator.animator().translateY(start).applyTo(target).delay((float)delay).durate((float)duration).ease(EasingFunction.outSine()).then(delegate).translateY(end).animateOn(target);

	}
	
	public static void slideInHorizontalDelayDurationDelegate(UIView target, double delay, double duration, AnimationDelegate delegate) 
	{
	   float start = -target.frame().size.width;
	   float end = target.frame().origin.x;
	   
	   Animator.animator().translateX(start).applyTo(target).delay((float)delay).durate((float)duration).ease(EasingFunction.outSine()).then(delegate).translateX(end).animateOn(target);
	}
	
	public static void slideInFromLeft(UIView target) 
	{
	   slideInFromLeftDelay(target, 0);
	}
	
	/**
	 * Uses the same values and options as slideInDelay, so slideIn and slideInFromLeft build
	 * identical chains.
	 */
	public static void slideInFromLeftDelay(UIView target, double delay) 
	{	
	   float start = -target.frame().size.width;
	   float end = target.frame().origin.x;
	   Animator.animator().translateX(start).applyTo(target).delay((float)delay).durate(0.2f).ease(EasingFunction.outSine()).translateX(end).animateOn(target);

	}
	
	public static void slideInFromRight(UIView target) 
	{
	   slideInFromRightDelay(target, 0);
	}
	
	public static void slideInFromRightDelay(UIView target, double delay)
	{
	   float start = ScreenMetrics.height();
	   float end = target.frame().origin.x;
	   Animator.animator().translateX(start).applyTo(target).delay((float)delay).durate(0.2f).ease(EasingFunction.outSine()).translateX(end).animateOn(target);
	}
	
	public static void slideOutToRight(UIView target) 
	{
	   slideOutToRightDelay(target, 0);
	}
	
	public static void slideOutToRightDelay(UIView target, double delay) 
	{
	   float start = target.frame().origin.x;
	   float end = ScreenMetrics.height();
	   Animator.animator().translateX(start).applyTo(target).delay((float)delay).durate(0.2f).ease(EasingFunction.outSine()).translateX(end).animateOn(target);
	}
	
	public static void slideOutToLeft(UIView target) 
	{
	   slideOutToLeftDelay(target, 0);
	}

	public static void slideOutToLeftDelay(UIView target, double delay) 
	{
	   float start = target.frame().origin.x;
	   // Mirrors slideInFromLeftDelay. For x 40 and width 200 the chain goes from 40 to -200.
	   float end = -target.frame().size.width;
	   Animator.animator().translateX(start).applyTo(target).delay((float)delay).durate(0.2f).ease(EasingFunction.outSine()).translateX(end).animateOn(target);
	}
	
	public static void fadeOutTargetSelectorArgument(UIView target, Object t, String sel, Object arg) 
	{
		// arg must be null or a UIView, or the cast throws ClassCastException. t and sel pass
		// unchanged to the delegate.
		AnimationDelegate delegate = AnimationDelegate.delegateWithTargetSelectorArgument(t, sel, (UIView)arg);
	   Animator.animator().fade(1).applyTo(target).durate(0.2f).then(delegate).fade(0).animateOn(target);
	}
	
	public static void fadeOutDuration(UIView target, double duration) 
	{
	   Animator.animator().fade(1).applyTo(target).durate((float)duration).fade(0).animateOn(target);
	}
	
	public static void fadeOutDelayDuration(UIView target, double delay, double duration) 
	{
	   // Forwards a null delegate, which reaches then(null) in the chain.
	   fadeOutDelayDurationDelegate(target, delay, duration, null);
	}
	
	public static void fadeOutDelayDurationDelegate(UIView target, double delay, double duration, AnimationDelegate delegate) 
	{
	   Animator.animator().fade(1).applyTo(target).durate((float)duration).delay((float)delay).then(delegate).fade(0).animateOn(target);
	}
	
	public static void animateMenu(UIView menu) 
	{
	   // Each subview is cast to UIView, so a subview of any other type throws ClassCastException.
	   for(Object subview : menu.subviews()) {
		   UIView view = (UIView)subview;
		   
		   // x is the shift that would center the subview horizontally in the menu. With menu
		   // width 320 and a subview 100 wide at x 20, it is 160 - 50 - 20 = 90.
		   float x = (float) (menu.frame().size.width/2.0f-view.frame().size.width/2.0-view.frame().origin.x);
		   
		   // Adds 100 to the current origin.y, so y 30 gives 130.
		   float y = view.frame().origin.y+100.0f;
		   
		   Animator.animator().scale(0).fade(0).translateX(x).translateY(y).applyTo(view).durate(0.2f).scale(1).fade(1).translate(0).animateOn(view);
	   }
	}
	
	/**
	 * Matches scalePopInDurationDelay; only the order of the durate and delay calls differs.
	 */
	public static void scalePopInForwardDurationDelay(UIView target, float duration, float delay)
	{
	   Animator.animator().scale(0).applyTo(target).durate(duration).delay(delay).ease(EasingFunction.outBack()).scale(1).animateOn(target);
	}
	
	public static void scalePopInDurationDelay(UIView target, float duration, float delay) 
	{
		Animator.animator().scale(0).applyTo(target).delay(delay).durate(duration).ease(EasingFunction.outBack()).scale(1).animateOn(target);
	}
	
	public static void scalePopOutDurationDelay(UIView target, float duration, float delay) 
	{
		Animator.animator().scale(1).applyTo(target).durate(duration).delay(delay).ease(EasingFunction.inBack()).scale(0).animateOn(target);
	}
	
	public static void jumpWithHeightWithDuration(UIView target, float height, float duration) 
	{
		// reverse(true) with no repeat call. A height of 30 pairs translateY 0 with -30.
		Animator.animator().translateY(0).applyTo(target).durate(duration).fill(Animator.Remove).reverse(true).translateY(-height).animateOn(target);
	}
	
	public static void scalePopWithDurationDelay(UIView target, float duration, float delay) 
	{
		// Follows the jumpWithHeightWithDuration pattern on scale, pairing 1 with 1.2 and adding
		// the caller's delay.
		Animator.animator().scale(1).applyTo(target).durate(duration).delay(delay).fill(Animator.Remove).reverse(true).scale(1.2f).animateOn(target);
	}
	
	/**
	 * Takes S8InitType only to select this overload. It skips init, so the flag stays false.
	 */
	public AnimUtils(S8InitType t) {
	}
	
	public AnimUtils() {
		init();
	}
	
	public AnimUtils init() {
		if(!_AnimUtils_init) {
			_AnimUtils_init = true;
		}
		
		return this;
	}
}
