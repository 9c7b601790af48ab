/*
 * Android view helpers for deferring a reflective call until after layout, dismissing the top
 * overlay on back, setting a view's position through margins in scaled pixels, detecting preset
 * padding in XML attributes, and clearing animations. The methods that touch views check the
 * thread first. Off the main thread they queue themselves on UIManager by class, method name,
 * parameter types and values, then return.
 */
package com.belratix.base.pal.util;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.belratix.app.views.ConnectionErrorDialogView;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.view.UIManager;
import com.belratix.base.pal.view.UIView;
import com.belratix.base.util.ViewUtil;
import com.belratix.base.view.base.XibDialogView;

public class ViewUtil_Pal {

	public static void performSelectorAfterLayoutOnObjWithArg(
			final String selector, final Object obj, final UIView inputView) {
		// inputView must be an Android View subclass, or the cast throws.
		final View view = (View) inputView;

		ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// On the next global layout the selector is invoked on obj with the view as
				// argument, then the listener unregisters itself so it fires only once.
				ReflectionUtilPal.performSelectorWithObject(obj, selector,
						inputView);
				ViewTreeObserver observer = view.getViewTreeObserver();
				observer.removeGlobalOnLayoutListener(this);
			}
		});
	}

	public static boolean onBackPressed() {
		boolean consumedEvent = false;
		StormArray overlays = ViewUtil.instance().overlays();
		if (overlays.size() != 0) {
			// The last entry in the overlay list is handled, and its first subview is taken as the
			// dialog.
			UIView<?> bottomOverlay = (UIView)overlays.get(overlays.size()-1);
			final UIView<?> overlay = (UIView) bottomOverlay.subviews().get(0);
			// Connection error dialogs are left open and the method returns false.
			if (!(overlay instanceof ConnectionErrorDialogView)) {
				if (overlay instanceof XibDialogView) {
					// XibDialogView dismissal is posted to the game thread, while other overlays
					// are dismissed directly through ViewUtil.
					ThreadUtilPal.runOnGameThread(new Runnable() {
						@Override
						public void run() {
							((XibDialogView) overlay).dismissed(ViewUtil
									.instance());
						}
					});
				} else {
					ViewUtil.dismissOverlay(overlay);
				}
				consumedEvent = true;
			}
		}
		return consumedEvent;
	}

	public static void setOriginForView(CGPoint origin, View inputView) {
		if (!ThreadUtilPal.isMainThread()) {
			// The array lists the parameter types first, then the values, in call order.
			UIManager.instance().queue(ViewUtil_Pal.class,
					"setOriginForView",
					new Object[] { CGPoint.class, View.class, origin,
							inputView });
			return;
		}
		ViewGroup.LayoutParams lp = inputView.getLayoutParams();

		// Origin points are multiplied by density, and also by the scale when the view is flagged
		// as already adjusted. For example, x 10 with density 2 and scale 1.5 gives a left margin
		// of 30, and the int cast truncates 20.8 to 20.
		float baseScale = ScreenMetrics.density();

		UIView uiView = (UIView) inputView;
		if (uiView.getExtraConfigs().getBoolean(
				UIView.LayoutHasBeenAdjustedForScale)) {
			baseScale *= ScreenMetrics.scale();
		}

		// With non-margin layout params the position is unchanged, but the params are still
		// reapplied.
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) (origin.x * baseScale);
			((ViewGroup.MarginLayoutParams) lp).topMargin = (int) (origin.y * baseScale);
		}

		inputView.setLayoutParams(lp);
	}
	
	public static void adjustOverlayFrameSizeWithBackgroundView(UIView overlay, UIView bgView) {
	}

	/**
	 * Returns true if any android-namespace padding attribute (left, right, top, bottom or all
	 * sides) has a non-empty value.
	 */
	public static boolean checkForPresetPadding(AttributeSet attrs) {
		boolean isPaddingSet = false;

		String paddingValue = null;
		
		paddingValue = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "paddingLeft");
		if (paddingValue != null && paddingValue.length() > 0) {
			isPaddingSet = true;
		}

		paddingValue = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "paddingRight");
		if (paddingValue != null && paddingValue.length() > 0) {
			isPaddingSet = true;
		}

		paddingValue = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "paddingTop");
		if (paddingValue != null && paddingValue.length() > 0) {
			isPaddingSet = true;
		}

		paddingValue = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "paddingBottom");
		if (paddingValue != null && paddingValue.length() > 0) {
			isPaddingSet = true;
		}

		paddingValue = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "padding");
		if (paddingValue != null && paddingValue.length() > 0) {
			isPaddingSet = true;
		}
		return isPaddingSet;
	}

	public static void clearAnimationOnView(UIView uiview) {
		if (!ThreadUtilPal.isMainThread()) {
			UIManager.instance().queue(ViewUtil_Pal.class,
					"clearAnimationOnView",
					new Object[] { UIView.class, uiview });
			return;
		}
		View animatedView = (View) uiview;
		// A null view is skipped here, but only after the thread check, so a null passed off the
		// main thread is still queued.
		if (animatedView != null) {
			animatedView.clearAnimation();
		}
	}
	
	 public static boolean	isTablet()
	  {
	    // Reports every device as a non-tablet.
	    return false;
	  }
}
