/*
 * Wraps an Android ProgressBar so code written against the UIView interface can create and place
 * an activity indicator. Instances are built from a Context, from the activity that AppDelegatePal
 * holds, or through initWithActivityIndicatorStyle, which picks Android's large or small progress
 * bar style. Geometry, visibility, tag, alpha and background calls are forwarded to UIViewUtil
 * with this view as the target. Touch, border, animation, autoresizing and subview calls do
 * nothing here. Every constructor path ends in init(), which only sets a one-time flag.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIEvent;

public class UIActivityIndicatorView extends ProgressBar implements UIView<UIActivityIndicatorView> {

    /**
     * Set by the first init() call; later calls see it true and skip the guarded block, which
     * holds nothing else.
     */
    private boolean _UIActivityIndicatorView_init;
    /**
     * Style codes read by initWithActivityIndicatorStyle. Only WhiteLarge (0) gets its own Android
     * style; White and Gray both map to the small style.
     */
    public static final int ActivityIndicatorViewStyleGray = 2;
    public static final int ActivityIndicatorViewStyleWhite = 1;
    public static final int ActivityIndicatorViewStyleWhiteLarge = 0;


    public UIActivityIndicatorView(Context context) {
        super(context);
        init();
    }


    public UIActivityIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public UIActivityIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * The init type is not read. The view is built on whatever activity AppDelegatePal currently
     * holds.
     */
    public UIActivityIndicatorView(S8InitType initType) {
        this(AppDelegatePal.instance().activity());
    }


    /**
     * Same as passing S8InitType.Never, which has no effect of its own.
     */
    public UIActivityIndicatorView() {
        this(S8InitType.Never);
    }


    @Override
    public UIActivityIndicatorView init() {
        if (!_UIActivityIndicatorView_init) {
            _UIActivityIndicatorView_init = true;
        }

        return this;

    }


    /**
     * Passes null attributes with a style attribute, so the ProgressBar takes its look from the
     * theme's large or small progress style. Only 0 selects large. 1, 2 and any other number, such
     * as 5, fall to the small style.
     */
    public static UIActivityIndicatorView initWithActivityIndicatorStyle(int indicatorStyle) {
        if (indicatorStyle == ActivityIndicatorViewStyleWhiteLarge) {
            return new UIActivityIndicatorView(AppDelegatePal.instance().activity(), null, android.R.attr.progressBarStyleLarge);
        } else {
            return new UIActivityIndicatorView(AppDelegatePal.instance().activity(), null, android.R.attr.progressBarStyleSmall);
        }
    }


    public void startAnimating() {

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
    public UIActivityIndicatorView initWithCoder(NSCoder decoder) {
        return null;
    }


    /**
     * Kept for the UIView interface; this class only stores and returns it, and it starts as null.
     */
    private Rect pendingSetFrameRect = null;

    @Override
    public Rect pendingSetFrameRect() {
        return pendingSetFrameRect;
    }

    @Override
    public void setPendingSetFrameRect(Rect pendingRect) {
        pendingSetFrameRect = pendingRect;
    }


    @Override
    public void setMultipleTouchEnabled(boolean b) {

    }


    @Override
    public void setBorderColor(UIColor borderColor) {

    }


    @Override
    public void setBorderWidth(double borderWidth) {

    }


    @Override
    public UIView initWithStyleReuseIdentifier(int style, String reuseIdentifier) {
        return null;
    }


    /**
     * Per-view configuration map created with the view. The getter returns this field itself, so
     * callers edit this same map.
     */
    StormHashMap extraConfigs = new StormHashMap();

    @Override
    public StormHashMap getExtraConfigs() {

        return extraConfigs;
    }


    @Override
    public void addSubview(UIView<?> view) {

    }


    @Override
    public UIView<?> viewWithTag(int inputTag) {
        return null;
    }


    @Override
    public void sendSubviewToBack(UIView<?> subview) {

    }


    @Override
    public void bringSubviewToFront(UIView<?> subview) {

    }


    @Override
    public void removeFromSuperview() {
        UIViewUtil.removeViewFromSuperview(this);
    }


    /**
     * Delegates the frame and returns this, so the call can be chained like an initializer.
     */
    @Override
    public UIActivityIndicatorView initWithFrame(Rect rect) {
        setFrame(rect);
        return this;
    }


    @Override
    public void setCenter(CGPoint point) {
        UIViewUtil.setCenterForView(point, this);
    }


    @Override
    public CGPoint center() {
        return UIViewUtil.centerForView(this);
    }


    @Override
    public void setFrame(Rect rect) {
        UIViewUtil.setFrameForView(rect, this);
    }


    /**
     * Returns a fixed 37 by 37 rect at the origin, whatever setFrame or layout has done, while
     * bounds() and size() are read through UIViewUtil.
     */
    @Override
    public Rect frame() {
        return new Rect(0, 0, 37, 37);

    }


    @Override
    public int tag() {
        return UIViewUtil.tagForView(this);
    }


    @Override
    public void setTag(int inputTag) {
        UIViewUtil.setTagForView(inputTag, this);

    }


    @Override
    public Rect bounds() {
        return UIViewUtil.boundsForView(this);
    }


    @Override
    public void setBounds(Rect bounds) {
        UIViewUtil.setBoundsForView(bounds, this);

    }


    @Override
    public Size size() {

        return UIViewUtil.sizeForView(this);
    }


    @Override
    public void setSize(Size size) {

        UIViewUtil.setSizeForView(size, this);
    }


    @Override
    public UIView<?> superview() {

        return UIViewUtil.superviewForView(this);
    }


    /**
     * The double alpha is narrowed to float before it reaches UIViewUtil.
     */
    @Override
    public void setAlpha(double alpha) {

        UIViewUtil.setAlphaForView((float) alpha, this);
    }


    @Override
    public StormArray subviews() {

        return UIViewUtil.subviewsForView(this);
    }


    @Override
    public String class_getName(Class<?> clazz) {

        return UIViewUtil.class_getNameForView(clazz, this);
    }


    @Override
    public String layoutNameFromClassName(String className) {
        return UIViewUtil.layoutNameFromClassName(className);
    }


    /**
     * No autoresizing state is kept: the mask always reads 0, and setAutoresizingMask discards its
     * argument.
     */
    @Override
    public int autoresizingMask() {

        return 0;
    }


    @Override
    public void setAutoresizingMask(int mask) {

    }


    @Override
    public void setNeedsDisplay() {
        UIViewUtil.setNeedsDisplayForView(this);

    }


    @Override
    public int contentMode() {

        return 0;
    }


    @Override
    public void setContentMode(int mode) {
    }


    @Override
    public boolean isHidden() {
        return UIViewUtil.isViewHidden(this);
    }


    @Override
    public void setHidden(boolean hidden) {
        UIViewUtil.setViewHidden(hidden, this);

    }


    /**
     * The view itself stands in as its layer, so layer-style calls such as setOpacity land on this
     * same object.
     */
    @Override
    public UIActivityIndicatorView layer() {

        return this;
    }


    @Override
    public void setScaledFrame(Rect frame) {

    }


    @Override
    public void sizeToFit() {

    }


    @Override
    public CGPoint position() {

        return UIViewUtil.positionForView(this);
    }


    @Override
    public void setOpacity(double opacity) {
        UIViewUtil.setOpacityForView(opacity, this);
    }


    /**
     * Reports no hit for any point or event.
     */
    @Override
    public Object hitTestWithEvent(CGPoint point, UIEvent event) {
        return null;
    }


    @Override
    public void setUserInteractionEnabled(boolean interactionEnabled) {

    }


    @Override
    public void setExclusiveTouch(boolean v) {

    }


    @Override
    public void setOpaque(boolean opaque) {

    }


    @Override
    public void setBackgroundColor(UIColor color) {
        UIViewUtil.setBackgroundColorForView(color, this);

    }


    /**
     * Always false; setAutoresizesSubviews ignores the flag it is given.
     */
    @Override
    public boolean autoresizesSubviews() {

        return false;
    }


    @Override
    public void setAutoresizesSubviews(boolean flag) {

    }

}
