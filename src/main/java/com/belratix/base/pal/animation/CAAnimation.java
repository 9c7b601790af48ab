/*
 * Offers Core Animation style properties (duration, repeat, autoreverse, begin time, speed and
 * delegate) and forwards each to an Animator. It then maps a dotted key path onto Animator
 * keyframe calls and plays the result on a view. The getters return the stored fields, and the
 * forwarding setters dereference animator, so animator must be assigned before they are called.
 */
package com.belratix.base.pal.animation;

import com.belratix.base.pal.util.UtilPal;
import com.belratix.base.pal.view.UIView;

import java.util.List;

public abstract class CAAnimation {
	double beginTime, duration, repeatDuration;
	int fillMode;
	String keyPath;
	float speed, repeatCount;
	CAAnimationDelegate delegate;
	Animator animator;
	boolean removedOnCompletion, autoreverses;
	CAMediaTimingFunction timingFunction;
	double timeOffset;
	
	public CAAnimation() {
		setKeyPath("");
	}
	
	public CAAnimation(String key) {
		setKeyPath(key);
	}
	
	public abstract void addAnimationForKeyOnView(final String key, final UIView<?> animationView);
	
	public double duration() {
		return duration;
	}
	
	public void setDuration(final double d) {
		duration = d;
		animator.durate((float)d);
	}
	
	public boolean autoreverses() {
	    return autoreverses;
	}
	
	public void setAutoreverses(final boolean b) {
	    autoreverses = b;
	    animator.reverse(b);
	}
	
	public float repeatCount() {
	    return repeatCount;
	}
	
	public void setRepeatCount(final float f) {
	    repeatCount = f;
	    animator.repeat(f);
	}
	
	public double beginTime() {
		return beginTime;
	}
	
	public void setBeginTime(final double d) {
		beginTime = d;
		// Begin time is absolute, and the delay is its distance from now: a begin time 1.5 s ahead
		// gives a 1.5 s delay.
		double delay = beginTime - UtilPal.absoluteTimeGetCurrent();
		animator.delay((float)delay);
	}
	
	public boolean removedOnCompletion() {
		return removedOnCompletion;
	}
	
	public void setRemovedOnCompletion(final boolean b) {
		removedOnCompletion = b;
	}
	
    public String keyPath() {
    	return keyPath;
    }
    
    public void setKeyPath(final String s) {
    	keyPath = s;
    }
    
    public float speed() {
        return speed;
    }

    public void setSpeed(final float s)
    {
        // A zero speed is ignored. Otherwise the current duration is divided by the speed, so 2 s
        // at speed 4 gives 0.5 s, and repeated calls compound.
        if (s != 0.0f)
        {
            speed = s;
            setDuration(duration / (double)speed);
        }
    }
    
    public CAMediaTimingFunction timingFunction() {
    	return timingFunction;
    }
    
    public void setTimingFunction(final CAMediaTimingFunction func) {
    	
    }
    
    public CAAnimationDelegate delegate() {
        return delegate;
    }

    public void setDelegate(final CAAnimationDelegate d) {
    	delegate = d;
    	// Replaces the animator's end delegate; the stop callback always reports finished as true.
    	animator.then(new AnimatorEndDelegate( ) {
			@Override
			public void animatorEnd(Animator animator) {
				delegate.animationDidStopFinished(CAAnimation.this, true);
			}    		
    	});
    }
    
	protected void addAnimationForKeyOnView(final String animationName, final UIView<?> animationView, final List<Object> values) {
		// The key path "opacity" becomes a fade. "transform.<op>[.<axis>]" picks rotate, scale or
		// translate by the op's first letter; an axis of "x" or "y" limits it to that axis, and no
		// axis applies both. For example, "transform.scale" sets scaleX and scaleY, while
		// "transform.translation.y" sets only translationY. An unknown op letter throws
		// UnsupportedOperationException.
		String[] keys = keyPath.split("\\.");
		if(keys.length>0) {
			String opt = keys[0];
			if("opacity".equals(opt)) {
				animator.fadeWithSteps(values);
			} else if("transform".equals(opt) && keys.length > 1) {
				int axis = 0;
				if(keys.length >= 3) {
					String var = keys[2];
					if("x".equals(var)) {
						axis = 1;
					} else if("y".equals(var)) {
						axis = -1;
					}
				}
				String opr = keys[1];
				switch(opr.charAt(0)) {
				case 'r':
					if(axis >= 0) {
						animator.rotateXWithSteps(values);
					}
					if(axis <= 0) {
						animator.rotateYWithSteps(values);
					}			
					break;
				case 's':
					if(axis >= 0) {
						animator.scaleXWithSteps(values);
					}
					if(axis <= 0) {
						animator.scaleYWithSteps(values);
					}
					break;
				case 't':
					if(axis >= 0) {
						animator.translateXWithSteps(values);
					}
					if(axis <= 0) {
						animator.translateYWithSteps(values);
					}
					break;
				default:
					throw new UnsupportedOperationException("Doesn't support animation for " + keyPath);
				}
			}
			// Runs even when nothing matched; animateOn then returns at once if no keys were ever
			// added.
			animator.animateOn(animationView);
		}
	}
}
