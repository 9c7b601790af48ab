/*
 * Builds a view from a layout found by nibName(), by default the runtime class name from
 * class_getName, so each subclass gets its own layout; the loaded view is kept in loadedView and
 * placed inside this one. After that, addSubview routes other views into loadedView and setFrame
 * keeps loadedView filling this view from origin zero, while the methods ending in Super skip this
 * routing. The coder path loads the same way but does not copy the loaded view's frame onto this
 * view.
 */
package com.belratix.base.view.base;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.NSCoder;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIView;
import com.belratix.base.pal.view.XibViewPal;

public class XibView extends PalViewGroup {
	public UIView loadedView;
	public XibView(S8InitType t) {
		super(t);
	}
	public XibView() {
		super(S8InitType.Never);
		init();
	}
	// No initializer: the superclass constructor may run init() before field initializers would.
	private boolean _XibView_init;
	public XibView init()
	{
		if(_XibView_init == false) { _XibView_init = true;
		super.init();
		if(this != null)
		{
			loadedView  = XibViewPal.loadViewWithNameIntoXibView(nibName(), this);
			XibViewPal.setXibViewFrameToLoadedViewFrame(this, loadedView);
			XibViewPal.setViewPropertiesWithLoadedView(this, loadedView);
			XibViewPal.addSubViewToXibView(loadedView, this);
		}
		}
		return this;
	}
	public String nibName()
	{
		String name = null;
		name = new String(class_getName(this.getClass()));
		return name;
	}
	public void setFrame(Rect rect_)
	{
		super.setFrame(new Rect(rect_));
		if(loadedView!=null)
		{
			// For example, setFrame(10, 20, 300, 100) leaves loadedView at (0, 0, 300, 100).
			loadedView.setFrame(new Rect(0, 0, rect_.size.width, rect_.size.height));
		}
	}
	public void addSubview(UIView view_)
	{
		// subviews other than the loaded view go into the loaded view
		if(loadedView!=view_)
		{
			// Before loadedView exists, other views passed here are added nowhere.
			if(loadedView!=null)
			{
				loadedView.addSubview(view_);
			}
		}
		else
		{
			super.addSubview(view_);
		}
	}

	public boolean allowipadScaling() {
		return true;
	}
	public void setFrameSuper(Rect rect_)
	{
		super.setFrame(new Rect(rect_));
	}
	public void addSubviewSuper(UIView view_)
	{
		super.addSubview(view_);
	}
	private boolean _XibView_initWithCoder = false;
	public XibView(NSCoder coder) {
		super(S8InitType.Never);
		initWithCoder(coder);
	}
	public XibView initWithCoder(NSCoder coder)
	{
		if(_XibView_initWithCoder == false) { _XibView_initWithCoder = true;
		super.initWithCoder(coder);
		if(this != null)
		{
			loadedView  = XibViewPal.loadViewWithNameIntoXibView(nibName(), this);
			XibViewPal.setViewPropertiesWithLoadedView(this, loadedView);
			XibViewPal.addSubViewToXibView(loadedView, this);
		}
		}
		return this;
	}
}
