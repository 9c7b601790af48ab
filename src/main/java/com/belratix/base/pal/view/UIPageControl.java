/*
 * Provides a page-control view on a plain Android View that meets the UIView interface with mostly
 * fixed results. Page queries return 0, and most geometry, hierarchy and init queries return null.
 * The only state it keeps is its tag and background colour, both handled by UIViewUtil, plus
 * extraConfigs and pendingSetFrameRect, which are stored in fields.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.view.View;

import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIEvent;

public class UIPageControl extends View implements UIView<UIPageControl> {

	private Rect pendingSetFrameRect = null;

	StormHashMap extraConfigs = new StormHashMap();

	public UIPageControl(Context context) {
		super(context);
	}

	/**
	 * Always 0; setCurrentPage discards its argument, so no page index is kept.
	 */
	public int currentPage() {
		return 0;
	}

	public int numberOfPages() {
		return 0;
	}

	public void setCurrentPage(int page) {
	}

	@Override
	public UIPageControl initWithFrame(Rect rect) {
		// setFrame is empty in this class, so the rect is not kept, and the method returns null
		// rather than this.
		setFrame(rect);
		return null;
	}

	@Override
	public void addSubview(UIView<?> w) {
	}

	@Override
	public void bringSubviewToFront(UIView<?> v) {
	}

	@Override
	public void removeFromSuperview() {
	}

	@Override
	public void setCenter(CGPoint p) {
	}

	@Override
	public CGPoint center() {
		return null;
	}

	@Override
	public void setFrame(Rect frame) {
	}

	@Override
	public Rect frame() {
		return null;
	}

	@Override
	public int tag() {
		// Tag reads and writes go through UIViewUtil, unlike most other members of this class.
		return UIViewUtil.tagForView(this);
	}

	@Override
	public void setTag(int insertTag) {
		UIViewUtil.setTagForView(insertTag, this);
	}

	@Override
	public Rect bounds() {
		return null;
	}

	@Override
	public void setBounds(Rect bounds) {
	}

	@Override
	public Size size() {
		return null;
	}

	@Override
	public void setSize(Size size) {
	}

	@Override
	public UIPageControl superview() {
		return null;
	}

	@Override
	public void setAlpha(double alpha) {
	}

	public int autoresizingMask() {
		return 0;
	}

	public boolean autoresizesSubviews() {
		return false;
	}

	@Override
	public String class_getName(Class<?> klass) {
		return null;
	}

	@Override
	public StormArray subviews() {
		return null;
	}

	@Override
	public String layoutNameFromClassName(String aName) {
		return null;
	}

	public void setAutoresizingMask(int aValue) {
	}

	public void setAutoresizesSubviews(boolean flag) {
	}

	public void setNeedsDisplay() {
	}
	
	public int contentMode() {
		return 0;
	}
	
	public void setContentMode( int mode ) {
		
	}

	public boolean isHidden() {
		return false;
	}

	public void setHidden(boolean aValue) {
	}

	public UIPageControl layer() {
		return null;
	}

	public CGPoint position() {
		return null;
	}

	public void setOpacity(double opacity) {
	}

	public Object hitTestWithEvent(CGPoint point, UIEvent event) {
		return null;
	}

	public void setScaledFrame(Rect rect) {
	}

	public void sizeToFit() {
	}

	public void setOpaque(boolean opaque) {
	}

	public void removeAllAnimations() {
	}

	public void dealloc() {
	}

	/**
	 * The rect is only stored and returned here; nothing in this class reads it.
	 */
	public Rect pendingSetFrameRect() {
		return pendingSetFrameRect;
	}

	public void setPendingSetFrameRect(Rect frame) {
		pendingSetFrameRect = frame;
	}

	@Override
	public UIPageControl init() {
		// Returns null, as initWithCoder does, so the result of init must not be chained on.
		return null;
	}

	@Override
	public void setMultipleTouchEnabled(boolean b) {
		
	}

	@Override
	public void setUserInteractionEnabled(boolean b) {
	}

	@Override
	public void setExclusiveTouch(boolean v) {

	}

	@Override
	public void setBorderColor(UIColor color) {
	}

	@Override
	public void setBorderWidth(double width) {
	}

	@Override
	public UIView initWithStyleReuseIdentifier(int style, String reuseIdentifier) {
		return null;
	}

	@Override
	public void addAnimationForKey(CABasicAnimation anim, String name) {
	}
	
	@Override
	public void setBackgroundColor(UIColor backgroundColor) {
		// Background colour is applied through UIViewUtil, so it takes effect even though the
		// other appearance setters do nothing.
		UIViewUtil.setBackgroundColorForView(backgroundColor, this);
	}

	@Override
	public UIPageControl initWithCoder(NSCoder coder) {
		return null;
	}

	@Override
	public StormHashMap getExtraConfigs() {
		return extraConfigs;
	}

	@Override
	public void sendSubviewToBack(UIView<?> subview) {
	}

	@Override
	public UIView<?> viewWithTag(int tag) {
		return null;
	}
}
