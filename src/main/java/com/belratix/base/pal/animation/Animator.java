/*
 * Builds property animations fluently. Each fade, scale, translate or rotate call stores an array
 * of keyframes in animationMap under an Android view property name, and the timing setters store
 * duration, delay, repeats, reverse and easing. animateOn turns each stored entry into an
 * ObjectAnimator, plays them all together in one AnimatorSet on the main thread, and calls the end
 * delegate when they finish. Below Honeycomb it instead applies the final values at once, by
 * moving the frame or hiding the view. Used as an end delegate, an Animator starts itself on the
 * finished animator's view, which chains animations.
 */
package com.belratix.base.pal.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.LogPal;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.view.UIView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Animator implements AnimatorEndDelegate {
	protected static final float PI = 3.1415927f;
	/**
	 * Fill mode values accepted by fill(); Apply is the default that init sets.
	 */
	public static int Remove = 1;
	public static int Keep = 2;
	public static int Apply = 3;
	protected long duration;
	protected long delay;
	protected String animatorName;
	protected boolean autoreverses;
	/**
	 * Truncated to an int for ObjectAnimator, except positive infinity, which repeats forever; the
	 * default is 0.
	 */
	protected float repeatCount;
	protected int animatorFillMode;
	protected EasingFunction timingFunction;
	protected AnimatorEndDelegate animatorEndDelegate;
	/**
	 * Maps a property name such as "alpha" or "translationX" to its keyframes; a later call for
	 * the same key replaces the earlier array.
	 */
	protected Map<String, float[]> animationMap;
	/**
	 * The view this animator is bound to once animateOn has run; a different view gets a copy of
	 * the animator instead.
	 */
	protected UIView<?> animatingView;

	public static Animator animator() {
		return new Animator();
	}

	public Animator() {
		this(1.0f);
	}

	public Animator(final float duration_) {
		this.init();
		// Seconds become whole milliseconds: 0.25 gives 250.
		this.duration = (long) (duration_ * 1000.0f);
	}

	/**
	 * Copies the settings for use on a second view. The map is new, but its float arrays are
	 * shared with the source; the copy gets its own name and no bound view.
	 */
	protected Animator(final Animator animator) {
		this.animationMap = new HashMap<String, float[]>(animator.animationMap);
		this.animatorName = String.valueOf(this.hashCode());
		this.animatorEndDelegate = animator.animatorEndDelegate;
		this.animatorFillMode = animator.animatorFillMode;
		this.autoreverses = animator.autoreverses;
		this.delay = animator.delay;
		this.duration = animator.duration;
		this.repeatCount = animator.repeatCount;
		this.timingFunction = animator.timingFunction;
		this.animatingView = null;
	}

	protected void init() {
		this.duration = 1000L;
		this.delay = 0L;
		this.animationMap = new HashMap<String, float[]>();
		this.animatorName = String.valueOf(this.hashCode());
		this.animatorFillMode = Apply;
		this.autoreverses = false;
		this.timingFunction = EasingFunction.linear();
		this.animatingView = null;
		this.animatorEndDelegate = null;
		this.animatorName = String.valueOf(this.hashCode());
	}

	protected boolean animatorEnabled() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Sets one property at once by reflection: the key's first letter is upper-cased and prefixed
	 * with "set", so "alpha" calls setAlpha(float). The lookup runs on the calling thread and the
	 * call is posted to the main thread. A view with no such setter only prints a stack trace, and
	 * views that are not Android Views are skipped.
	 */
	protected void apply(final UIView<?> view, final float value, final String animationKey) {
		if (view != null && view instanceof View) {
			char[] str = animationKey.toCharArray();
			str[0] = Character.toUpperCase(str[0]);
			final String methodName = "set" + String.valueOf(str);
			Method method;
			try {
				method = view.getClass().getMethod(methodName, float.class);
				ThreadUtilPal.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						try {
							method.invoke(view, value);
						} catch (IllegalArgumentException e) {
							LogPal.d("Animator IllegalArgumentException.\nStack:\n%s\nCause Stack:\n%s", LogPal.getStackTraceString(e), LogPal.getStackTraceString(e.getCause()));
						} catch (IllegalAccessException e) {
							LogPal.d("Animator IllegalArgumentException.\nStack:\n%s\nCause Stack:\n%s", LogPal.getStackTraceString(e), LogPal.getStackTraceString(e.getCause()));
						} catch (InvocationTargetException e) {
							LogPal.d("Animator IllegalArgumentException.\nStack:\n%s\nCause Stack:\n%s", LogPal.getStackTraceString(e), LogPal.getStackTraceString(e.getCause()));
						} 
					}
				});
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fallback when property animation is off, using only the last keyframe of each key.
	 * Translations move the frame. Alpha and scale keys hide the view when that value is exactly 0
	 * and show it otherwise. Rotations are ignored.
	 */
	protected void applyForLowEnd(final UIView<?> view) {
		for (Map.Entry<String, float[]> entry : this.animationMap.entrySet()) {
			final String animationKey = entry.getKey();
			final float[] values = entry.getValue();
			if (values.length > 0) {
				final float value = values[values.length - 1];
				switch (animationKey.charAt(0)) {
				case 't': {
					this.applyTranslationForLowEnd(view, animationKey, value);
					break;
				}
				case 'a': 
				case 's': {
					view.setHidden(value == 0.0f);
				}
				}
			}
		}
	}

	protected void applyTranslationForLowEnd(final UIView<?> view, final String animationKey, final float value) {
		// The key's last letter picks the axis: "translationX" ends in X, and any other key is
		// treated as Y.
		final char dimension = animationKey.charAt(animationKey.length() - 1);
		// The translation applied earlier is kept in the view's extra configs under the same key,
		// so only the difference moves the frame: previous 5 and new 12 shift the origin by 7,
		// then 12 is stored.
		final float previous = view.getExtraConfigs().getFloat(animationKey);
		Rect rect = view.frame();
		if (dimension == 'X') {
			rect.origin.x += value - previous;
		} else {
			rect.origin.y += value - previous;
		}
		view.getExtraConfigs().setFloatForKey(value, animationKey);
		view.setFrame(rect);
	}

	/**
	 * Converts values in place into the units the Android properties take. Keys starting with 'r'
	 * are multiplied by 57.295776 (180/π), turning radians into degrees. Keys starting with 't'
	 * are multiplied by screen scale times density: 10 with scale 1 and density 2 becomes 20.
	 */
	protected void formatValues(final float[] values, final String animationKey) {
		float scale = 1.0f;
		if (animationKey.charAt(0) == 'r') {
			scale = 57.295776f;
		} else if (animationKey.charAt(0) == 't') {
			scale = ScreenMetrics.scale() * ScreenMetrics.density();
		}
		if (scale != 1.0f) {
			for (int i = 0; i < values.length; ++i) {
				values[i] *= scale;
			}
		}
	}

	protected void animate(final float[] values, final String animationKey) {
		// Values are scaled only when property animation is available; the low-end path uses them
		// as given.
		if (this.animatorEnabled()) {
			this.formatValues(values, animationKey);
		}
		this.animationMap.put(animationKey, values);
	}

	protected void animate(final float to, final String animationKey) {
		final float[] values = { to };
		this.animate(values, animationKey);
	}

	protected void animate(final float from, final float to, final String animationKey) {
		final float[] values = { from, to };
		this.animate(values, animationKey);
	}

	/**
	 * Each step must be a Float, since the cast unboxes it; another Number type fails with
	 * ClassCastException. An empty list stores an empty array, which applyForLowEnd skips.
	 */
	protected void animateSteps(final List<Object> steps, final String animationKey) {
		final int size = steps.size();
		final float[] values = new float[size];
		for (int i = 0; i < size; ++i) {
			values[i] = (float) steps.get(i);
		}
		this.animate(values, animationKey);
	}

	public Animator durate(final float seconds) {
		this.duration = (long) (seconds * 1000.0f);
		return this;
	}

	public Animator reverse(final boolean autoReverse) {
		this.autoreverses = autoReverse;
		return this;
	}

	public Animator repeat(final float times) {
		this.repeatCount = times;
		return this;
	}

	public Animator delay(final float seconds) {
		this.delay = (long) (seconds * 1000.0f);
		return this;
	}

	public Animator fill(final int mode) {
		this.animatorFillMode = mode;
		return this;
	}

	public Animator ease(final EasingFunction func) {
		this.timingFunction = func;
		return this;
	}

	public Animator then(final AnimatorEndDelegate endDelegate) {
		this.animatorEndDelegate = endDelegate;
		return this;
	}

	public Animator fade(final float to) {
		final String animationKey = "alpha";
		this.animate(to, animationKey);
		return this;
	}

	public Animator fade(final float from, final float to) {
		final String animationKey = "alpha";
		this.animate(from, to, animationKey);
		return this;
	}

	public Animator fadeWithSteps(final List<Object> steps) {
		final String animationKey = "alpha";
		this.animateSteps(steps, animationKey);
		return this;
	}

	public Animator scale(final float to) {
		this.scaleX(to);
		this.scaleY(to);
		return this;
	}

	public Animator scaleX(final float to) {
		final String animationKey = "scaleX";
		// A zero target is replaced by 1.0E-4, so the stored scale target is never exactly zero.
		this.animate((to == 0.0f) ? 1.0E-4f : to, animationKey);
		return this;
	}

	public Animator scaleY(final float to) {
		final String animationKey = "scaleY";
		this.animate((to == 0.0f) ? 1.0E-4f : to, animationKey);
		return this;
	}

	/**
	 * Accepts a target but records nothing.
	 */
	public Animator scaleZ(final float to) {
		return this;
	}

	public Animator scale(final float from, final float to) {
		this.scaleX(from, to);
		this.scaleY(from, to);
		return this;
	}

	public Animator scaleX(final float from, final float to) {
		final String animationKey = "scaleX";
		this.animate(from, (to == 0.0f) ? 1.0E-4f : to, animationKey);
		return this;
	}

	public Animator scaleY(final float from, final float to) {
		final String animationKey = "scaleY";
		this.animate(from, (to == 0.0f) ? 1.0E-4f : to, animationKey);
		return this;
	}

	public Animator scaleZ(final float from, final float to) {
		final String animationKey = "scaleZ";
		this.animate(from, to, animationKey);
		return this;
	}

	public Animator scaleWithSteps(final List<Object> steps) {
		this.scaleXWithSteps(steps);
		this.scaleYWithSteps(steps);
		return this;
	}

	public Animator scaleXWithSteps(final List<Object> steps) {
		final String animationKey = "scaleX";
		this.animateSteps(steps, animationKey);
		return this;
	}

	public Animator scaleYWithSteps(final List<Object> steps) {
		final String animationKey = "scaleY";
		this.animateSteps(steps, animationKey);
		return this;
	}

	public Animator translate(final float to) {
		this.translateX(to);
		this.translateY(to);
		return this;
	}

	public Animator translateX(final float to) {
		final String animationKey = "translationX";
		this.animate(to, animationKey);
		return this;
	}

	public Animator translateY(final float to) {
		final String animationKey = "translationY";
		this.animate(to, animationKey);
		return this;
	}

	public Animator translate(final float from, final float to) {
		this.translateX(from, to);
		this.translateY(from, to);
		return this;
	}

	public Animator translateX(final float from, final float to) {
		final String animationKey = "translationX";
		this.animate(from, to, animationKey);
		return this;
	}

	public Animator translateY(final float from, final float to) {
		final String animationKey = "translationY";
		this.animate(from, to, animationKey);
		return this;
	}

	public Animator translateWithSteps(final List<Object> steps) {
		this.translateXWithSteps(steps);
		this.translateYWithSteps(steps);
		return this;
	}

	public Animator translateXWithSteps(final List<Object> steps) {
		final String animationKey = "translationX";
		this.animateSteps(steps, animationKey);
		return this;
	}

	public Animator translateYWithSteps(final List<Object> steps) {
		final String animationKey = "translationY";
		this.animateSteps(steps, animationKey);
		return this;
	}

	public Animator rotateX(final float to) {
		final String animationKey = "rotationX";
		this.animate(to, animationKey);
		return this;
	}

	public Animator rotateY(final float to) {
		final String animationKey = "rotationY";
		this.animate(to, animationKey);
		return this;
	}

	public Animator rotateZ(final float to) {
		// The Z rotation maps to the view's plain "rotation" property.
		final String animationKey = "rotation";
		this.animate(to, animationKey);
		return this;
	}

	public Animator rotateX(final float from, final float to) {
		final String animationKey = "rotationX";
		this.animate(from, to, animationKey);
		return this;
	}

	public Animator rotateY(final float from, final float to) {
		final String animationKey = "rotationY";
		this.animate(from, to, animationKey);
		return this;
	}

	public Animator rotateZ(final float from, final float to) {
		final String animationKey = "rotation";
		this.animate(from, to, animationKey);
		return this;
	}

	public Animator rotateXWithSteps(final List<Object> steps) {
		final String animationKey = "rotationX";
		this.animateSteps(steps, animationKey);
		return this;
	}

	public Animator rotateYWithSteps(final List<Object> steps) {
		final String animationKey = "rotationY";
		this.animateSteps(steps, animationKey);
		return this;
	}

	public Animator rotateZWithSteps(final List<Object> steps) {
		final String animationKey = "rotation";
		this.animateSteps(steps, animationKey);
		return this;
	}

	@Deprecated
	public Animator applyTo(final UIView<?> view) {
		if (this.animatorEnabled()) {
			for (Map.Entry<String, float[]> entry : this.animationMap.entrySet()) {
				final String animationKey = entry.getKey();
				final float[] values = entry.getValue();
				if (values.length > 1) {
					this.apply(view, values[values.length - 1], animationKey);
				}
			}
		}
		return this;
	}

	public Animator animateOn(final UIView<?> view) {
		// Nothing happens for a null view or when no property was requested.
		if (view == null || this.animationMap.size() == 0) {
			return this;
		}
		boolean hidden = false;
		// Low end: the final values are applied at once, and the end delegate is not called on
		// this path.
		if (!this.animatorEnabled()) {
			this.applyForLowEnd(view);
			return this;
		}
		// Already bound to another view: a copy with the same settings runs on the new view, and
		// this animator stays bound to the first one.
		if (this.animatingView != null && this.animatingView != view) {
			final Animator animator = new Animator(this);
			animator.animatingView = null;
			animator.animateOn(view);
			return this;
		}
		this.animatingView = view;
		final List<android.animation.Animator> animators = new ArrayList<android.animation.Animator>(this.animationMap.size());
		ObjectAnimator anim = null;
		for (Map.Entry<String, float[]> entry : this.animationMap.entrySet()) {
			final String animationKey = entry.getKey();
			final float[] values = entry.getValue();
			// With a start delay, the first keyframe is applied right away so the view shows its
			// start state while it waits; single-value entries keep the current value.
			if (this.delay > 0L && values.length > 1) {
				this.apply(view, values[0], animationKey);
			}
			// Alpha entries unhide the view so that a fade-in is visible; a fade ending at exactly
			// 0 marks the view to be hidden at the end.
			if (animationKey.charAt(0) == 'a') {
				view.setHidden(false);
				if (values[values.length - 1] == 0.0f) {
					hidden = true;
				}
			}
			anim = ObjectAnimator.ofFloat(view, animationKey, values);
			// Infinity becomes ObjectAnimator.INFINITE; other counts are truncated, so 2.7 repeats
			// twice.
			anim.setRepeatCount((this.repeatCount == Float.POSITIVE_INFINITY) ? ObjectAnimator.INFINITE : ((int) this.repeatCount));
			anim.setRepeatMode(this.autoreverses ? ObjectAnimator.REVERSE : ObjectAnimator.RESTART);
			animators.add(anim);
		}
		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		// The set's duration, delay and easing apply to every child, so timing cannot differ per
		// property.
		animatorSet.setDuration(this.duration);
		animatorSet.setStartDelay(this.delay);
		animatorSet.setInterpolator(this.timingFunction);
		// A listener is needed only for an end delegate, a fade to zero or endless repeats. It
		// goes on the last child created, which is whichever key the HashMap iterates last; that
		// child shares its duration and repeats with the others.
		if (this.animatorEndDelegate != null || hidden || this.repeatCount == Float.POSITIVE_INFINITY) {
			final boolean hidden2 = hidden;
			anim.addListener(new android.animation.Animator.AnimatorListener() {

				public void onAnimationStart(final android.animation.Animator animation) {
				}

				// Restores the hidden state, hidden for a fade to 0 and visible otherwise, then
				// runs the end delegate.
				public void onAnimationEnd(final android.animation.Animator animation) {
					view.setHidden(hidden2);
					if (Animator.this.animatorEndDelegate != null) {
						Animator.this.animatorEndDelegate.animatorEnd(Animator.this);
					}
				}

				public void onAnimationCancel(final android.animation.Animator animation) {
				}

				// On each repeat, a view that is no longer in a window gets its repeat count cut
				// to 0, so an endless animation stops.
				public void onAnimationRepeat(final android.animation.Animator animation) {
					if (!AppDelegatePal.instance().isViewInWindow((View) view)) {
						((ObjectAnimator)animation).setRepeatCount(0);
					}
				}
			});
		}
		// Started on the main thread, like the reflective setters in apply.
		ThreadUtilPal.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				animatorSet.start();
			}
		});

		return this;
	}

	@Override
	public void animatorEnd(final Animator animator) {
		this.animateOn(animator.animatingView);
	}
}
