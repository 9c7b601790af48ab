/*
 * Keeps one shared record of the overlays shown over the app's top-level view and answers back
 * presses and queries against it. A regular overlay is wrapped in a full-screen backdrop group,
 * attached to a host view that defaults to the top-level view, and the backdrop is stored in the
 * overlays list. Floating overlays are attached bare, kept in a separate list and raised above
 * each new regular overlay. The static methods reach this state through instance(), which builds
 * the lists lazily. setTopLevelView must run before any show call that leaves the host view null.
 */
package com.belratix.base.util;

import android.view.View;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.ViewUtil_Pal;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UIView;

import java.util.ArrayList;
import java.util.Iterator;

public class ViewUtil {
	public static boolean isTablet()
	{
		return ViewUtil_Pal.isTablet();
	}

	public static void setTopLevelView(UIView view)
	{
		instance().setTopView(view);
	}
	public static UIView topLevelView()
	{
		return instance().topView();
	}
	protected UIView blockingView;
	protected UIView waitingView;
	protected StormArray overlays;
	protected StormArray floatingOverlays;
	protected boolean processing;
	protected UIView topView;
	public double dontShowDialogsUntil;
	protected boolean keyboardVisible;
	private static ViewUtil sharedInstance = null;  
	public static void showOverlayWithBottomPaddingFadeIsTablet(UIView view, int bottomPadding, boolean fade, boolean isTablet)
	{}
	public static void showOverlayWithBottomPadding(UIView view, int bottomPadding)
	{}
	public static void showOverlayWithBottomPaddingFadeBackgroundColor(UIView view, int bottomPadding, boolean fade, UIColor backgroundColor)
	{}
	public static void showOverlayWithBottomPaddingFadeBackgroundColorUnderView(UIView view,
			int bottomPadding,
			boolean fade,
			UIColor backgroundColor,
			UIView underView)
	{
		// isTablet is passed as false for every caller of this overload.
		showOverlayWithBottomPaddingFadeBackgroundColorUnderViewIsTablet(view, bottomPadding, fade, backgroundColor, underView, false);
	}
	public static void showOverlayWithBottomPaddingFadeBackgroundColorUnderViewIsTablet(UIView view, int bottomPadding, boolean fade, UIColor backgroundColor, UIView underView, boolean isTablet)
	{
		// With no host given and no top-level view set, the backdrop is still built and recorded
		// in overlays but attached nowhere.
		if (underView == null)
		{
			underView = topLevelView();
		}
		// The backdrop spans the oriented full-screen rect and becomes the view's parent, so
		// view.superview() later yields the backdrop.
		UIView grayness = new PalViewGroup();
		grayness.setFrame(ScreenMetrics.orientedFullScreenRect());
		ViewUtil_Pal.adjustOverlayFrameSizeWithBackgroundView(view, grayness);
		if (grayness!=null) grayness.addSubview(view);
		if (underView!=null) underView.addSubview(grayness);
		if (underView!=null) underView.bringSubviewToFront(grayness);

		// keep floating overlays above the new overlay
		for (Object obj : instance().floatingOverlays())
		{
			UIView overlay = (UIView)obj;
			if (underView!=null) underView.bringSubviewToFront(overlay);
		}
		// The list holds the backdrop, not the passed view, which is why the lookups below read
		// the backdrop's last subview to reach the content.
		instance().overlays().add(grayness);
	}
	public static void showOverlayWithBottomPaddingFade(UIView view, int bottomPadding, boolean fade)
	{
		showOverlayWithBottomPaddingFadeUnderView(view, bottomPadding, fade, null);
	}  
	public static void showOverlayWithBottomPaddingFadeUnderView(UIView view, int bottomPadding, boolean fade, UIView underView)
	{
		// The default backdrop color has white 0 and alpha 0.7, a 70 percent opaque black.
		showOverlayWithBottomPaddingFadeBackgroundColorUnderView(view, bottomPadding, fade, UIColor.colorWithWhiteAlpha(0.0f, 0.7f), underView);
	}
	public static void showOverlay (UIView view)
	{
		showOverlayWithUnderView(view, null);
	}

	public static void showOverlayWithUnderView (UIView view, UIView underView) 
	{
		showOverlayWithBottomPaddingFadeUnderView(view, 0, true, underView);
	}
	public static void slideInOverlay(final UIView view)
	{
		showOverlayWithBottomPaddingFade(view, 0, true);
	}
	public static void showNoFadeOverlay(UIView view)
	{
		showOverlayWithBottomPaddingFade(view, 0, false);
	}
	public static void showFloatingOverlay(UIView view)
	{
		showFloatingOverlayWithUnderView(view, null);
	}
	/**
	 * Floating views get no backdrop and stay in floatingOverlays, so each later regular overlay
	 * brings them back to the front.
	 */
	public static void showFloatingOverlayWithUnderView(UIView view, UIView underView)
	{
		if (underView == null)
		{
			underView = topLevelView();
		}
		if (underView!=null) underView.addSubview(view);
		if (underView!=null) underView.bringSubviewToFront(view);
		instance().floatingOverlays().add(view);
	}
	public static void dismissFloatingOverlay(UIView view)
	{
		ViewUtil util = instance();
		if (view!=null) view.removeFromSuperview();
		util.floatingOverlays().remove(view);
	}
	public static void dismissAllNonSliderDialogs()
	{
		ViewUtil util = instance();
		// Iterates a copy so entries can be removed from the live list inside the loop; entries
		// that are null or not UIView stay in the list.
		ArrayList<Object> overlays =  util.overlays().clone();
		for (Object obj : overlays)
		{
			UIView overlay = (UIView)obj;
			UIView dialog = (UIView)(overlay);
			if (dialog != null && UIView.class.isInstance(dialog))
			{
				UIView xibDialog = (UIView)dialog;
				if (xibDialog!=null) xibDialog.removeFromSuperview();
				util.overlays().remove(overlay);
			}
		}
	}
	public static void overlayDismissed(UIView view)
	{
		ViewUtil util = instance();
		// The content's parent is its backdrop, which leaves the screen 0.2 seconds later but
		// leaves the list at once, so the showingOverlay queries stop counting it while it is
		// still visible. view must be non-null.
		UIView fadingView = view.superview();
		if (fadingView != null)
		{
			ReflectionUtilPal.performSelectorWithObjectAfterDelay(fadingView, "removeFromSuperview", null, 0.2);
		}
		util.overlays().remove(fadingView);
	}
	public static void dismissOverlay(UIView view)
	{
		// The backdrop fades over the same 0.2 that overlayDismissed waits before removing it.
		AnimUtils.fadeOutDelayDuration(view.superview(), 0.0, 0.2);
		AnimUtils.scalePopOutDurationDelay(view, 0.5f, 0.0f);
		overlayDismissed(view);  
	}
	public static void addViewToCenterOfView(UIView view, UIView superview)
	{
		// Centering truncates toward zero: a 100x50 view in a 321x480 superview gets x = 110 (from
		// 110.5) and y = 215. superview must be non-null, since it is read here before the null
		// check below.
		int x = (int)((superview.frame().size.width - view.frame().size.width) / 2.0f);
		int y = (int)((superview.frame().size.height - view.frame().size.height) / 2.0f);
		view.setFrame(new Rect(x, y, view.frame().size.width, view.frame().size.height));
		view.setUserInteractionEnabled(false);
		if (superview!=null) superview.addSubview(view);  
	}
	public static void removeSubviewsOfOfClass(UIView superview, Class<?> Cls)
	{
		// A null superview gives a null list and the loop then throws, so callers must pass a
		// view; isInstance also matches subclasses of Cls.
		StormArray subviews = (superview != null ? superview.subviews() : null);
		for (int i = 0; i < subviews.size(); i++)
		{
			UIView subview = (UIView)subviews.get(i);
			if ((subview != null && Cls.isInstance(subview)))
			{
				if (subview!=null) subview.removeFromSuperview();
			}
		}
	}
	public static void setProcessing(boolean p)
	{
		String animationName = null;
		// The animation name is set only when the image processing_animation_01.png loads;
		// otherwise null is passed on.
		if(UIImage.imageNamed("processing_animation_01.png")!=null)
		{
			animationName = "processing";
		}
		instance().internalSetProcessingWithAnimation(p, animationName);
	}
	public static void setProcessingWithAnimation(final boolean p, String animationName){
		instance().internalSetProcessingWithAnimation(p, animationName);
	}
	public static void setProcessingWithTimeout(double timeout)
	{
		instance().internalSetProcessingWithTimeout(timeout);	
	}
	public static boolean processing()
	{
		return instance().processing;
	}
	/**
	 * Back press closes only the most recently added overlay, and floating overlays are ignored.
	 * Content with a dismissed: method closes through it, as its own close button does. It reports
	 * handled whenever the list is non-empty.
	 */
	public boolean handleBackPressed()
	{
		boolean handled = false;

		if(overlays.size()>0)
		{
			int ndx = overlays.size()-1;
			// The newest backdrop is taken, and its topmost subview is the content that was passed
			// to the show call.
			View view = (View) overlays.get(ndx);
			Object content = (view instanceof UIView) ? ((UIView)view).subviews().lastObject() : null;
			if(ReflectionUtilPal.respondsToSelector(content, "dismissed:"))
			{
				// When the content answers dismissed:, this method removes nothing itself, so that
				// method must take the backdrop off the screen and out of the list; this ViewUtil
				// is passed as its argument.
				ReflectionUtilPal.performSelectorWithObject(content, "dismissed:", this);
			}
			else if(view instanceof UIView)
			{
				((UIView)view).removeFromSuperview();
				overlays().remove(view);
			}
			handled = true;
		}

		return handled;
	}
	public static boolean showingOverlay()
	{
		ViewUtil viewUtil = instance();
		int overlays = viewUtil.overlays().size();
		int floaters = viewUtil.floatingOverlays().size();
		if ((overlays + floaters) > 0)
		{
			return true;
		} {
			return false;
		}
	}
	public static boolean showingOverlay(Class<?> Cls)
	{
		ViewUtil viewUtil = instance();
		Iterator<Object> itr2 = viewUtil.overlays().iterator();
		while (itr2.hasNext())
		{
			// Regular overlays are matched by their content, the backdrop's last subview, while
			// floating ones are matched by the view itself because they have no backdrop.
			UIView overlayView = (UIView)(itr2.next());
			StormArray subviews = overlayView.subviews();
			Object overlayContent = subviews != null ? subviews.lastObject() : null;
			if (Cls.isInstance(overlayContent))
			{
				return true;
			}
		}
		Iterator<Object> itr3 = viewUtil.floatingOverlays().iterator();
		while (itr3.hasNext())
		{
			Object view = itr3.next();
			if ((view != null && Cls.isInstance(view)))
			{
				return true;
			}
		}
		return false;
	}
	public static boolean showingOverlayExcept(Class<?> Cls)
	{
		ViewUtil viewUtil = instance();

		Iterator<Object> it = viewUtil.overlays().iterator();
		while(it.hasNext())
		{
			UIView view = (UIView)(it.next());
			Object next = view.subviews().lastObject();
			// True as soon as any overlay content or floating view is not a Cls: one overlay
			// showing a Cls plus one floating view of another type gives true, and empty lists
			// give false.
			if(!Cls.isInstance(next))
			{
				return true;
			}
		}

		Iterator<Object> itr = viewUtil.floatingOverlays().iterator();
		while(itr.hasNext())
		{
			Object next = (itr.next());
			if(next == null || !Cls.isInstance(next))
			{
				return true;
			}
		}

		return false;
	}
	public static ViewUtil instance()
	{
		// The constructor with an empty body makes the object, then init() creates the lists;
		// later calls return that same object.
		if(sharedInstance==null) sharedInstance = new ViewUtil(S8InitType.Never).init();
		return sharedInstance;
	}

	public ViewUtil(S8InitType t) {
	}
	public void resetDelay()
	{}
	/**
	 * Objects made here get their own lists, which the static methods never read, since they work
	 * only on sharedInstance.
	 */
	public ViewUtil() {
		init();
	}
	private boolean _ViewUtil_init = false;
	public ViewUtil init()
	{
		// The flag makes repeated init() calls no-ops, so the lists and the overlays in them are
		// not replaced. Until init runs, overlays() and floatingOverlays() return null.
		if(_ViewUtil_init == false) { _ViewUtil_init = true;
		if(this != null)
		{
			this.keyboardVisible = false;
			this.overlays = new StormArray();
			this.floatingOverlays = new StormArray(); 
		}
		}
		return this;
	}

	public void dealloc() {
		this.waitingView = null;
		this.blockingView = null;
		this.topView = null;

		
	}
	public void floatingLayerView()
	{}
	public void internalSetProcessingWithAnimation(boolean p, String animationName)
	{}
	public void internalSetProcessingWithTimeout(double time)
	{}
	//synthesized properties accessors
	public StormArray overlays() {
		return this.overlays;
	}
	/**
	 * The StormArray field is returned as ArrayList<Object>, so callers get the live list, and
	 * changes through it affect the queries above.
	 */
	public ArrayList<Object> floatingOverlays() {
		return this.floatingOverlays;
	}
	public UIView topView() {
		return this.topView;
	}
	public void setTopView(UIView v_) {
		this.topView = v_;
	}
	public double dontShowDialogsUntil() {
		return this.dontShowDialogsUntil;
	}
	public void setDontShowDialogsUntil(double v_) {
		this.dontShowDialogsUntil = v_;
	}
}
