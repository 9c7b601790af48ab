/*
 * Static helpers for loading a named Android layout into a XibView and sizing the result. Loading
 * inflates the layout found for the name, links the XibView's outlets into the inflated view group
 * and adjusts it for screen metrics. The other helpers copy frames between the XibView and the
 * loaded view, add subviews, and set colors and resize masks.
 */
package com.belratix.base.pal.view;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.ResourceHelper;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.view.base.XibView;

public class XibViewPal {
	

	public static UIView loadViewWithNameIntoXibView(String nibName, XibView view)
	{
		UIView loadedView = null;
		// A layout id of 0 means no resource has that name; the method then only logs and returns
		// null, so callers must check for null.
		int layoutId = ResourceHelper.getLayout(nibName);
		if (layoutId == 0)
		{
			Log.d("Storm8", "================== Load XibView: " + nibName + " - Not Found");
		}
		else
		{
			Log.d("Storm8", "================== Load XibView: " + nibName + " - Loaded");
			LayoutInflater inflater = S8LayoutInflater.getInflater(view.getContext());
			// Inflated detached, with no parent. The root is cast to UIView here and to ViewGroup
			// below, so the layout's root must be both or a cast throws.
			loadedView = (UIView)inflater.inflate(layoutId, null, false);
			if (loadedView != null)
			{
				view.linkOutlets((ViewGroup)loadedView);
				ScreenMetrics.adjustViewGroup((View)loadedView);
			}
		}
		return loadedView;
	}
  
	public static Boolean allowIPadScaling()
	{
		return Boolean.valueOf(false);
	}
  
	public static void setViewPropertiesWithLoadedView(XibView xibView, UIView loadedView)
	{
		xibView.setBackgroundColor(UIColor.clearColor());
		xibView.setAutoresizingMask(0);
		loadedView.setAutoresizingMask(18);
	}
  
	public static void setLoadedViewScaledSize(UIView loadedView) {}
  
	public static void addSubViewToXibView(UIView loadedView, XibView xibView)
	{
		xibView.addSubviewSuper(loadedView);
	}
  
	public static void addSubviewToView(UIView subview, UIView loadedView)
	{
		loadedView.addSubview(subview);
	}
	
	public static void setXibViewFrameToLoadedViewFrame(XibView view, UIView loadedView)
	{
		view.setFrameSuper(loadedView.frame());
	}
	
    public static void setXibViewFrameSize(XibView view, Rect frame)
    {
      view.setFrameSuper(frame);
    }
  
	public static void setLoadedViewFrameSize(UIView loadedView, Rect frame)
	{
		// Keeps only the size and moves the origin to 0,0, so (40, 60, 320, 200) becomes (0, 0,
		// 320, 200).
		frame = new Rect(0.0F, 0.0F, frame.size.width, frame.size.height);
		loadedView.setFrame(frame);
	}
	
	public static void inflateFromFileOwnerOptions(String filename, Object owner, StormHashMap options) {}
}
