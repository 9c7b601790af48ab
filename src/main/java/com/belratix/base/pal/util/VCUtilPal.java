/*
 * Static helpers that place view controllers in the master container. The add method sizes the new
 * view and, if given, the old one. It then jumps to an optional section, refreshes the page, and
 * appends the new view to MasterViewController's container view. Removal detaches a view from its
 * superview, and the title helper hides the current controller's view behind a given view.
 */
package com.belratix.base.pal.util;

import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.view.UIView;

import java.util.ArrayList;

public class VCUtilPal {
	private boolean _VCUtilPal_init;

	public static void addIntoMVCNewViewControllerAtViewSectionFromOldViewController(
			UIViewController nvc, ArrayList<Object> vs, UIViewController ovc) {
		if (nvc == null) {
			return;
		}

		Rect fullScreenRect = ScreenMetrics.orientedFullScreenRect();
		Size sz = new Size();

		UIView oViewHolder = ovc != null ? ovc.view() : null;
		UIView nViewHolder = nvc.view();
		// The new view's origin comes from the old view's frame, or from a default Rect when there
		// is no old controller.
		Rect screenRect = oViewHolder == null ? new Rect() : oViewHolder
				.frame();

		// Full-screen controllers take the oriented full-screen rect. Others get a fixed 320x480
		// in portrait or 480x320 in either landscape orientation.
		if (nvc.isFullScreen()) {
			sz = fullScreenRect.size;
			nViewHolder.setFrame(fullScreenRect);
		} else {
			// the two landscape orientations
			if (ScreenMetrics.orientation() != ScreenMetrics.OrientationLandscapeLeft
					&& ScreenMetrics.orientation() != ScreenMetrics.OrientationLandscapeRight) {
				sz = new Size(320, 480);
			} else {
				sz = new Size(480, 320);
			}
			nViewHolder.setFrame(new Rect(screenRect.origin.x,
					screenRect.origin.y, sz.width, sz.height));
		}

		sz = new Size();

		if (ovc != null) {
			if (ovc.isFullScreen()) {
				sz = fullScreenRect.size;
				// The old view is resized by the same rule and keeps its own origin, because
				// screenRect was read from it.
				oViewHolder.setFrame(fullScreenRect);
			} else {

				if (ScreenMetrics.orientation() != ScreenMetrics.OrientationLandscapeLeft
						&& ScreenMetrics.orientation() != ScreenMetrics.OrientationLandscapeRight) {
					sz = new Size(320, 480);
				} else {
					sz = new Size(480, 320);
				}

				oViewHolder.setFrame(new Rect(screenRect.origin.x,
						screenRect.origin.y, sz.width, sz.height));
			}
		}

		// The section name sits at index 1 of vs. A list of size 1 or less, or an empty name,
		// skips the jump, and a non-String element there throws ClassCastException.
		if ((vs != null) && (vs.size() > 1)) {
			String viewSectionName = (String) vs.get(1);
			if (viewSectionName.length() > 0) {
				nvc.jumpToSection(viewSectionName);
			}
		}

		nvc.refreshPage();
		// The view is shown with user interaction disabled. It joins the container only when a
		// container view exists.
		nvc.view().setUserInteractionEnabled(false);
		nvc.view().setHidden(false);
		UIView sView = MasterViewController.instance().containerView();
		if (sView != null)
			sView.addSubview(nViewHolder);
	}

	public static boolean handleJumpAnimationWithNewViewControllerOldViewController(
			int animate, UIViewController nvc, UIViewController ovc) {
		return true;
	}

	public static void setViewControllerRemovedFromMVCWithAnimation(
			UIViewController removedVC, boolean animated) {
		// The animated flag is not read, and removal happens only when both the controller and its
		// view exist.
		if ((removedVC != null) && (removedVC.view() != null))
			removedVC.view().removeFromSuperview();
	}

	public static void showTitleImageView(UIView vi) {
		MasterViewController mainViewController = MasterViewController
				.instance();
		if (vi != null) {
			// A null view leaves everything unchanged. Otherwise the current controller's view is
			// hidden and vi is raised within the container.
			mainViewController.currentViewController().view().setHidden(true);
			mainViewController.containerView().bringSubviewToFront(vi);
		}
	}

	public static void notifyViewWillDisappearWithAnimation(
			UIViewController cvc, boolean animated) {
	}

	public VCUtilPal(S8InitType param) {
	}

	public VCUtilPal() {
		init();
	}

	public VCUtilPal init() {
		if (_VCUtilPal_init == false) {
			_VCUtilPal_init = true;
		}
		return this;
	}
}
