/*
 * Provides a switch control built on Android's CheckBox, where on/off is the checked state and
 * hiding changes the view's visibility. Every constructor ends in one of the Context constructors,
 * and those call init(). The constructors without a Context take theirs from the activity held by
 * AppDelegatePal. The per-view extra-configuration map is the only state the UIView methods here
 * hand back to callers.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIEvent;

public class UISwitch extends CheckBox implements UIView<UISwitch>{

	/**
	 * Guard flag that makes init() run its body at most once, even if a constructor and a caller
	 * both invoke it.
	 */
	private boolean _UISwitch_init = false;
	/**
	 * Created with each instance and returned by getExtraConfigs(), so values stored by one caller
	 * are seen by the next.
	 */
	StormHashMap extraConfigs = new StormHashMap();
	
	/**
	 * The S8InitType argument is not used; the current activity becomes the Context, and the
	 * Context constructor then calls init().
	 */
	public UISwitch(S8InitType t) {
		this(AppDelegatePal.instance().activity());
	}

	/**
	 * Same path as the S8InitType constructor: the activity from AppDelegatePal is the Context,
	 * and init() runs through the Context constructor.
	 */
	public UISwitch() {
		this(AppDelegatePal.instance().activity());
	}

	public UISwitch(Context context) {
		super(context);
		init();
	}
    public UISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public UISwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Only sets the guard flag and returns this, so repeated calls are harmless and can be
     * chained.
     */
    public UISwitch init()
    {
    	if (!_UISwitch_init)
    	{
    		_UISwitch_init = true;
    
    	}
    	return this;
    }
	
	@Override
	public UISwitch initWithCoder(NSCoder decoder) {
		return this;
	}
	
    
    /**
     * Reads the CheckBox state directly, so setOn(true) followed by isOn() gives true with no
     * separate field to keep in sync.
     */
    public boolean isOn()
	{
		return isChecked();
	}
	public void setOn(boolean on)
	{
		setChecked(on);
	}
	/**
	 * INVISIBLE rather than GONE keeps the hidden switch's layout space, so neighbouring views do
	 * not shift when it is hidden.
	 */
	public void setHidden(boolean hide){
		if(hide)
			setVisibility(View.INVISIBLE);
		else 
			setVisibility(View.VISIBLE);
	}

	@Override
	public UISwitch initWithFrame(Rect frame) {
		return null;
	}

	@Override
	public void addSubview(UIView view) {
		
	}

	@Override
	public void sendSubviewToBack(UIView view) {
		
	}

	@Override
	public void bringSubviewToFront(UIView view) {
		
	}

	@Override
	public void removeFromSuperview() {
		
	}

	@Override
	public void setCenter(CGPoint center) {
		
	}

	@Override
	public CGPoint center() {
		return null;
	}

	@Override
	public void setFrame(Rect rect) {
		
	}

	@Override
	public Rect frame() {
		return null;
	}

	@Override
	public int tag() {
		return 0;
	}

	@Override
	public void setTag(int inputTag) {
		
	}

	@Override
	public Rect bounds() {
		return null;
	}

	@Override
	public void setBounds(Rect rect) {
		
	}

	@Override
	public Size size() {
		return null;
	}

	@Override
	public void setSize(Size size) {
		
	}

	@Override
	public UIView superview() {
		return null;
	}

	@Override
	public StormArray subviews() {
		return null;
	}

	@Override
	public void setAlpha(double alpha_) {
		
	}

	@Override
	public String class_getName(Class<?> c) {
		return null;
	}

	@Override
	public String layoutNameFromClassName(String className) {
		return null;
	}

	@Override
	public int autoresizingMask() {
		return 0;
	}

	@Override
	public void setNeedsDisplay() {
		
	}

	@Override
	public int contentMode() {
		return 0;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public UIView layer() {
		return null;
	}

	@Override
	public CGPoint position() {
		return null;
	}

	@Override
	public void setOpacity(double opacity) {
		
	}

	@Override
	public Object hitTestWithEvent(CGPoint point, UIEvent event) {
		return null;
	}

	@Override
	public void setExclusiveTouch(boolean v) {
		
	}

	@Override
	public void setUserInteractionEnabled(boolean b) {
		
	}

	@Override
	public void setBackgroundColor(UIColor color) {
		
	}

	@Override
	public void setAutoresizingMask(int mask) {
		
	}

	@Override
	public void setContentMode(int mode) {
		
	}

	@Override
	public void setScaledFrame(Rect rect) {
		
	}

	@Override
	public void sizeToFit() {
		
	}

	@Override
	public void setOpaque(boolean opaque) {
		
	}

	@Override
	public boolean autoresizesSubviews() {
		return false;
	}

	@Override
	public void setAutoresizesSubviews(boolean autoresizesSubviews) {
		
	}

	@Override
	public void addAnimationForKey(CABasicAnimation animation, String animName) {
		
	}

	@Override
	public void removeAllAnimations() {
		
	}

	@Override
	public void dealloc() {
		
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
	public Rect pendingSetFrameRect() {
		return null;
	}

	@Override
	public void setPendingSetFrameRect(Rect rect) {
		
	}

	@Override
	public void setMultipleTouchEnabled(boolean b) {
		
	}

	/**
	 * Returns the same map instance on every call, so callers change this view's configuration in
	 * place.
	 */
	@Override
	public StormHashMap getExtraConfigs() {
		return extraConfigs;
	}

	@Override
	public UIView<?> viewWithTag(int i) {
		return null;
	}
}
