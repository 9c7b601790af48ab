/*
 * Declares the view contract that the program's view classes implement, with UIKit-style calls for
 * frames, bounds, centers, tags, subviews, visibility, opacity and animations, plus the integer
 * codes those calls take. Frames are in points. The UIViewUtil helpers behind these calls cast
 * each UIView to an Android View, so an implementation handed to them must also be one. A frame
 * set before the view has layout params is held in pendingSetFrameRect until it can be applied.
 * Per-view flags, such as whether the layout was scaled, live in the map from getExtraConfigs
 * under the string keys declared here.
 */
package com.belratix.base.pal.view;

import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIEvent;

public interface UIView<Generic>
{
    /**
     * Keys into the getExtraConfigs map. UIViewUtil sets LayoutHasBeenAdjustedForScale to true
     * once a frame has been written in pixels using both density and screen scale, and its readers
     * then divide by the scale as well as the density.
     */
    public static final String FontSizeHasBeenAdjustedForScale = "FontSizeHasBeenAdjustedForScale";
    public static final String LayoutHasBeenAdjustedForScale = "LayoutHasBeenAdjustedForScale";

    /**
     * Each initializer returns the type argument, so an implementation declared with itself as
     * Generic gets its own type back.
     */
    public Generic init(); 
    public Generic initWithFrame(Rect initFrame);
    public Generic initWithCoder(NSCoder decoder);
    public UIView<?> initWithStyleReuseIdentifier(int style, String reuseIdentifier);
    public void setFrame(Rect frame);
    public Rect frame();
    /**
     * Frame recorded while the view has no layout params. setFrameForView fills it and later
     * clears it to null once params exist, and the frame and center readers prefer it whenever it
     * is non-null.
     */
    public Rect pendingSetFrameRect();
    public void setPendingSetFrameRect(Rect frame);
    public void setBounds(Rect bound);
    public Rect bounds();
    public void setCenter(CGPoint newCenter);
    public CGPoint center();
    public void setBackgroundColor(UIColor col);
    public void setSize(Size baseSize);
    public Size size();
    public void setTag(int tag);
    public int tag();
    public void setAutoresizesSubviews(boolean isAutoresizesSubviews);
    public boolean autoresizesSubviews();
    
    public void setAutoresizingMask(int autoresizingMask);
    public int autoresizingMask();

    public void addSubview(UIView<?> baseView);
    public StormArray subviews();
    public UIView<?> superview();
    public CGPoint position();
    public UIView<?> viewWithTag(int viewTag);
    public UIView<?> layer();
    public void setOpaque(boolean isOpaque);
    public void addAnimationForKey(CABasicAnimation baseAnie, String key);
    public void removeAllAnimations();
    public void setOpacity(double opacity);
    public void setHidden(boolean hidden);
    public boolean isHidden();
    public void setBorderWidth(double borderWidth);
    public void setBorderColor(UIColor col);
    public void bringSubviewToFront(UIView<?> subView);
    public Object hitTestWithEvent(CGPoint point, UIEvent event);
    public void setUserInteractionEnabled(boolean userInteractionEnabled);
    public void removeFromSuperview();
    public void setMultipleTouchEnabled(boolean multipleTouchEnabled);
    public void setExclusiveTouch(boolean exclusiveTouch);
    public void setScaledFrame(Rect scaledFrame);
    public void setAlpha(double alpha);
    public void sendSubviewToBack(UIView<?> subView);
    public void setNeedsDisplay();
    public void sizeToFit();
    /**
     * Per-view settings map. UIViewUtil reads the scale flag from it without a null check, so
     * implementations must return a map, not null.
     */
    public StormHashMap getExtraConfigs();
    public String layoutNameFromClassName(String className);
    public String class_getName(Class<?> c);
    public void setContentMode(int contentMode);
    public int contentMode();
    public void dealloc();

	/**
	 * Content modes are single choices from 0 to 12, not bits to combine.
	 */
	public static final int UIViewContentModeScaleToFill = 0;
	public static final int UIViewContentModeScaleAspectFit = 1;
	public static final int UIViewContentModeScaleAspectFill = 2;
	public static final int UIViewContentModeRedraw = 3;
	public static final int UIViewContentModeCenter = 4;
	public static final int UIViewContentModeTop = 5;
	public static final int UIViewContentModeBottom = 6;
	public static final int UIViewContentModeLeft = 7;
	public static final int UIViewContentModeRight = 8;
	public static final int UIViewContentModeTopLeft = 9;
	public static final int UIViewContentModeTopRight = 10;
	public static final int UIViewContentModeBottomLeft = 11;
	public static final int UIViewContentModeBottomRight = 12;

    /**
     * Autoresizing flags are distinct bits meant to be ORed together: FlexibleWidth |
     * FlexibleHeight is 2 | 16 = 18, and None (0) sets no bit.
     */
    public static final int UIViewAutoresizingNone                 = 0;
    public static final int UIViewAutoresizingFlexibleLeftMargin   = 1 << 0;
    public static final int UIViewAutoresizingFlexibleWidth        = 1 << 1;
    public static final int UIViewAutoresizingFlexibleRightMargin  = 1 << 2;
    public static final int UIViewAutoresizingFlexibleTopMargin    = 1 << 3;
    public static final int UIViewAutoresizingFlexibleHeight       = 1 << 4;
    public static final int UIViewAutoresizingFlexibleBottomMargin = 1 << 5;
    
    /**
     * Animation options pack three fields into one int: boolean flags in bits 0 to 8, a curve code
     * from bit 16 and a transition code from bit 20. For example, CurveEaseOut | TransitionCurlUp
     * is (2 << 16) | (3 << 20) = 131072 + 3145728 = 3276800.
     */
    public static final int  UIViewAnimationOptionLayoutSubviews            = 1 <<  0; 
    public static final int  UIViewAnimationOptionAllowUserInteraction      = 1 <<  1; 
    public static final int  UIViewAnimationOptionBeginFromCurrentState     = 1 <<  2; 
    public static final int  UIViewAnimationOptionRepeat                    = 1 <<  3; 
    public static final int  UIViewAnimationOptionAutoreverse               = 1 <<  4; 
    public static final int  UIViewAnimationOptionOverrideInheritedDuration = 1 <<  5; 
    public static final int  UIViewAnimationOptionOverrideInheritedCurve    = 1 <<  6; 
    public static final int  UIViewAnimationOptionAllowAnimatedContent      = 1 <<  7; 
    public static final int  UIViewAnimationOptionShowHideTransitionViews   = 1 <<  8; 
    /**
     * TransitionNone here and CurveEaseInOut below are both zero, so a bitwise AND cannot detect
     * them. The field has to be shifted out instead, e.g. (options >> 20) & 7 for the transition.
     */
    public static final int  UIViewAnimationOptionTransitionNone            = 0 << 20; 
    public static final int  UIViewAnimationOptionTransitionFlipFromLeft    = 1 << 20; 
    public static final int  UIViewAnimationOptionTransitionFlipFromRight   = 2 << 20; 
    public static final int  UIViewAnimationOptionTransitionCurlUp          = 3 << 20; 
    public static final int  UIViewAnimationOptionTransitionCurlDown        = 4 << 20; 
    public static final int  UIViewAnimationOptionTransitionCrossDissolve   = 5 << 20; 
    public static final int  UIViewAnimationOptionTransitionFlipFromTop     = 6 << 20; 
    public static final int  UIViewAnimationOptionTransitionFlipFromBottom  = 7 << 20; 
    /**
     * Curve codes 0 to 3 fit in bits 16 and 17, below the transition field at bit 20, so the two
     * fields never overlap.
     */
    public static final int  UIViewAnimationOptionCurveEaseInOut            = 0 << 16; 
    public static final int  UIViewAnimationOptionCurveEaseIn               = 1 << 16; 
    public static final int  UIViewAnimationOptionCurveEaseOut              = 2 << 16; 
    public static final int UIViewAnimationOptionCurveLinear               = 3 << 16;
    
    /**
     * Plain transition values, not shifted. Each equals the matching option transition code
     * shifted down by 20; for example, CurlUp is 3 here and 3 << 20 as an option.
     */
    public static final int  UIViewAnimationTransitionNone                  = 0; 
    public static final int  UIViewAnimationTransitionFlipFromLeft          = 1; 
    public static final int  UIViewAnimationTransitionFlipFromRight         = 2; 
    public static final int  UIViewAnimationTransitionCurlUp                = 3; 
    public static final int  UIViewAnimationTransitionCurlDown              = 4; 

	/**
	 * Plain curve values. Each equals the matching option curve shifted down by 16, so (options >>
	 * 16) & 3 yields one of these.
	 */
	public static final int UIViewAnimationCurveEaseInOut                  = 0;
	public static final int UIViewAnimationCurveEaseIn                     = 1;
	public static final int UIViewAnimationCurveEaseOut                    = 2;
	public static final int UIViewAnimationCurveLinear                     = 3;
    
}
