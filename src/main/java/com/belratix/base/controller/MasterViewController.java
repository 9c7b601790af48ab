/*
 * Singleton navigation controller. It keeps a stack of view controllers in vcs and tracks the top
 * one in currentViewController. jumpToVCAnimated pushes a controller and swaps views through
 * VCUtilPal, and goBack pops. It also runs a repeating 20-interval timer that sends queued API
 * calls. Modal dialogs share one translucent touch-eating blocking view, shown while dialogCount
 * is above zero. Object setters retain the new value and release the old one.
 */
package com.belratix.base.controller;

import com.belratix.app.SimpleApi;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UINavigationController;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.NSTimer;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.VCUtilPal;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIView;
import com.belratix.base.view.base.TouchEatingView;
import com.belratix.base.view.base.XibDialogView;

public class MasterViewController extends UINavigationController {

	private static MasterViewController sharedInstance = null;

	public static MasterViewController instance() {
		if (sharedInstance == null) {
			// Built with the non-initialising constructor and then initialised explicitly, so the
			// timer and stack exist on first access.
			sharedInstance = (MasterViewController) new MasterViewController(S8InitType.Never).init();
		}
		return sharedInstance;
	}

	/** Constructor that does not call init(). */
	public MasterViewController(S8InitType doNotAutoRegister) { super(doNotAutoRegister); }

	/** Creates and init a MasterViewController*/
	public MasterViewController() {
		super(S8InitType.Never);
		this.init();
	}

	/**Initializes a new allocated MasterViewController*/
	private boolean initialized;
	@Override
	public MasterViewController init() {
		// The guard makes init run once, so repeat calls neither schedule a second timer nor
		// replace the stack with a new empty one.
		if (!initialized) {
			initialized = true;
			super.init();
			if (this == null) return null;
			scheduleApiCalls();
			this.setVcs(new StormArray());
		}
		return this;
	}
		
	/** Creates a MasterViewController and inits it with a nib name and bundle. */
	public MasterViewController(String nibNameOrNil, NSBundle nibBundleOrNil) {
		super(S8InitType.Never);
		this.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
	}
	
	/** Initializes a new allocated MasterViewController*/
	private boolean initializedWithNibNameBundle;
	@Override
	public MasterViewController initWithNibNameBundle(String nibNameOrNil, NSBundle nibBundleOrNil) {
		if (!initializedWithNibNameBundle) {
			initializedWithNibNameBundle = true;
			super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
		}
		return this;
	}
	
	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
		
		// Each load makes a new full-screen container, adds it to this view and brings it in front
		// of the other subviews.
		this.setContainerView(new PalViewGroup());
		
		UIView cv = this.containerView();
		if (cv != null) {
			cv.setFrame(ScreenMetrics.orientedFullScreenRect());
		}
		UIView v = this.view();
		if (v != null) {
			v.addSubview(this.containerView());
		}
		v = this.view();
		if (v != null) {
			v.bringSubviewToFront(this.containerView());
		}
	}
	
	@Override
	public void viewDidUnload() {
		super.viewDidUnload();
	}
	
	public boolean shouldAutorotateToInterfaceOrientation(int interfaceOrientation) {
		// Accepts only the orientation codes 1 and 2 and rejects every other value.
		return interfaceOrientation == 2 || interfaceOrientation == 1;
	}
	
	//API Calls
	protected static final int API_CALL_INTERVAL = 20;
	public void scheduleApiCalls(){
		// The timer repeats and names its target method by string, so renaming executeApiCall
		// would stop these calls.
		NSTimer aUpdateTimer = NSTimer.scheduledTimerWithTimeIntervalTargetSelectorUserInfoRepeats(API_CALL_INTERVAL, this, "executeApiCall", null, true);
		this.setUpdateTimer(aUpdateTimer);
	}
	
	@Override
	public void dealloc() {
		// The timer is invalidated before it is released, so it stops calling executeApiCall on
		// this object.
		NSTimer _updateTimer = this.updateTimer();
		if (_updateTimer != null) {
			_updateTimer.invalidate();
		}
		this.setUpdateTimer(null);
	}
	
	public void executeApiCall(){
		//call api
		SimpleApi simpleApi = SimpleApi.instance();
		if (simpleApi != null) {
			simpleApi.send();
		}
	}
	
	public void fadeInToVC(UIViewController vc) {
		// Passes false, but jumpToVCAnimated does not read its flag; the old controller is always
		// removed with animation set to false.
		jumpToVCAnimated(vc, false);
	}
	
	public void fadeOutGoBack() {
		goBack(false);
	}
	
	/**
	 * Appends the controller to vcs (null included), inserts its view from the old current
	 * controller, removes the old one, brings the new view to the front and makes it current.
	 */
	public void jumpToVCAnimated(UIViewController vc, boolean animated) {
		if (vcs != null) {
			vcs.addObject(vc);
		}
		UIViewController oldVC = this.currentViewController();
		VCUtilPal.addIntoMVCNewViewControllerAtViewSectionFromOldViewController(vc, null, oldVC);
		VCUtilPal.setViewControllerRemovedFromMVCWithAnimation(oldVC, false);
		UIView v = this.view();
		if (v != null) {
			v.bringSubviewToFront(vc != null ? vc.view() : null);
		}
		setCurrentViewController(vc);
	}
	
	public void jumpToVC(UIViewController vc) {
		jumpToVCAnimated(vc, true);
	}
	
	public boolean goBack() {
		return goBack(true);
	}
	
	public boolean goBack(boolean animated) {
		boolean didGoBack = false;
		// Needs at least two entries. For stack [A,B,C], C and B are removed and jumpToVC(B)
		// appends B again, leaving [A,B] with B current. For [A], nothing changes and false is
		// returned.
		if ((vcs != null ? vcs.count() : 0) > 1) {
			UIViewController oldVC = (UIViewController) (vcs != null ? vcs.objectAtIndex((vcs != null ? vcs.count() : 0) - 1) : null);
			if (vcs != null) {
				vcs.removeLastObject();
			}
			UIViewController vc = (UIViewController) (vcs != null ? vcs.objectAtIndex((vcs != null ? vcs.count() : 0) - 1) : null);
			if (vcs != null) {
				vcs.removeLastObject();
			}
			// The push replaces the view of the controller being popped, since that controller is
			// still current at this point.
			this.jumpToVC(vc);
			setCurrentViewController(vc);
			// The controller gone back to appears again; only its first load called this.
			if (vc != null) {
				vc.viewWillAppear(animated);
			}
			didGoBack = true;
		}
		return didGoBack;
	}
	
	public void popThenPushVC(UIViewController vc) {
		// For [A,B] followed by C, the pop leaves [A] and the push gives [A,C]. For [A], the pop
		// does nothing and the result is [A,C].
		goBack(false);
		jumpToVC(vc);
	}

	public void reloadPromoViews() {
		
	}
	
	public void showBlockingView() {
		showBlockingViewWithAlpha(0.7f);
	}
	
	/**
	 * The blocking view is created and added once. Every call resets its colour to black at the
	 * given alpha, sizes it to this view, unhides it and brings it to the front.
	 */
	public void showBlockingViewWithAlpha(float alpha) {
		
		if (blockingView == null) {
			UIView v = this.view();
			blockingView = (UIView) new TouchEatingView(S8InitType.Never).initWithFrame(new Rect(v != null ? v.frame() : null));
			UIView v2 = this.view();
			if (v2 != null) {
				v2.addSubview(blockingView);
			}
		}
		
		if (blockingView != null) {
			blockingView.setBackgroundColor(UIColor.colorWithWhiteAlpha(0, alpha));
		}
		UIView v3 = this.view();
		if (blockingView != null) {
			blockingView.setFrame(v3 != null ? v3.frame() : null);
		}
		if (blockingView != null) {
			blockingView.setHidden(false);
		}
		v3 = this.view();
		if (v3 != null) {
			v3.bringSubviewToFront(blockingView);
		}
	}
	
	public void showDialog(XibDialogView view) {
		// Only the first open dialog shows the blocker; later dialogs stack above it. After two
		// showDialog calls the count is 2.
		if (dialogCount() == 0) {
			showBlockingView();
		}
		UIView v = this.view();
		if (view != null) {
			view.setFrame(new Rect(v != null ? v.frame() : null));
		}
		UIView v2 = this.view();
		if (v2 != null) {
			v2.addSubview(view);
		}
		v2 = this.view();
		if (v2 != null) {
			v2.bringSubviewToFront(view);
		}
		setDialogCount(dialogCount() + 1);
	}
	
	public void removeDialog(XibDialogView view) {
		if (view != null) {
			view.removeFromSuperview();
		}
		// The blocker is hidden only when the count returns to exactly zero, so each showDialog
		// must be paired with exactly one removeDialog.
		setDialogCount(dialogCount() - 1);
		if (dialogCount() == 0 && blockingView != null) {
			blockingView.setHidden(true);
		}
	}
	
	public boolean showing(){
		// True while any dialog is counted as open.
		return (dialogCount() > 0);
	}
	
	protected UIView blockingView;
	public UIView blockingView() {
		return blockingView;
	}
	public void setBlockingView(UIView value) {
		// Retain and release happen only when the value changes, so setting the same object again
		// does not release it.
		if (this.blockingView != value) {
			NSObject.release(this.blockingView);
			NSObject.retain(value);
		}
		this.blockingView = value;
	}
	protected int dialogCount;
	public int dialogCount() {
		return dialogCount;
	}
	public void setDialogCount(int value) {
		dialogCount = value;
	}
	protected StormArray vcs;
	public StormArray vcs() {
		return vcs;
	}
	public void setVcs(StormArray value) {
		if (this.vcs != value) {
			NSObject.release(this.vcs);
			NSObject.retain(value);
		}
		this.vcs = value;
	}
	protected UIViewController currentViewController;
	public UIViewController currentViewController() {
		return currentViewController;
	}
	public void setCurrentViewController(UIViewController value) {
		if (currentViewController != value) {
			NSObject.release(currentViewController);
			NSObject.retain(value);
		}
		currentViewController = value;
	}
	
	protected UIView containerView;
	public UIView containerView() {
		return containerView;
	}
	public void setContainerView(UIView value) {
		if (containerView != value) {
			NSObject.release(containerView);
			NSObject.retain(value);
		}
		containerView = value;
	}
	
	protected NSTimer updateTimer;
	public NSTimer updateTimer() {
		return updateTimer;
	}
	
	public void setUpdateTimer(NSTimer value) {
		if (updateTimer != value) {
			NSObject.release(updateTimer);
			NSObject.retain(value);
		}
		updateTimer = value;
	}
}
