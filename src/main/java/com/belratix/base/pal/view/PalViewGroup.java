/*
 * Adapts a RelativeLayout to a UIView-style API, so that code written against UIView can build and
 * drive an Android view tree. Most geometry, tag, visibility and color calls are passed to
 * UIViewUtil with this view as the target. addSubview converts a child's pending frame from points
 * to pixel layout params. A call made off the main thread is recorded in cachedSubviews and queued
 * with UIManager. Android touches are turned into UIEvent phases and sent to the touches*WithEvent
 * hooks, and the eventHandled flag they share decides what onTouchEvent returns.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.NSSet;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.util.UIEvent;

import java.util.LinkedList;
import java.util.List;

public class PalViewGroup extends RelativeLayout implements UIView<PalViewGroup>, InputHandlerBase {

    protected AttributeSet defaultAttrs;
    protected int defaultStyle;
    /**
     * onTouchEvent sets this to true before dispatch, and each base touch hook sets it to false,
     * so its value after dispatch is what onTouchEvent returns to Android.
     */
    private boolean eventHandled = true;
    /**
     * Holds subviews whose add was queued from a background thread, until the main-thread add
     * removes them; add and remove synchronize on this list itself.
     */
    private LinkedList<Object> cachedSubviews = new LinkedList<Object>();
    /**
     * When non-null, addSubview turns it into pixel layout params and then clears it.
     */
    private Rect pendingSetFrameRect = null;
    /**
     * Per-view flags, such as LayoutHasBeenAdjustedForScale, which the parent's addSubview sets on
     * the view it adds.
     */
    StormHashMap extraConfigs = new StormHashMap();

    protected void linkOutlets(ViewGroup object) {
    }

    public PalViewGroup(Context context) {
        super(context);
        init();
    }

    public PalViewGroup (Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public PalViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The init type is not used; the view is always built on the activity from AppDelegatePal, and
     * the no-argument and Rect constructors come through here.
     */
    public PalViewGroup(S8InitType type) {
        this(AppDelegatePal.instance().activity());
    }

    public PalViewGroup(Rect frame) {
        this(S8InitType.Never);
        this.initWithFrame(frame);
    };

    public PalViewGroup() {
        this(S8InitType.Never);
    }

    public PalViewGroup initWithFrame(Rect frame) {
        setFrame(frame);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void addSubview(UIView<?> iview) {

        // A null subview, or one that is not an Android View, is dropped without error.
        if ( iview==null || !(iview instanceof View) ) {
            return;
        }

        // Off the main thread, the subview is recorded as cached and the call is queued by method
        // name and parameter type, so renaming this method or changing its parameter type must be
        // matched in the queue call.
        if ( !ThreadUtilPal.isMainThread() ) {
            this.addCachedSubview(iview);
            UIManager.instance().queue(this, "addSubview", UIView.class, iview);
            return;
        }
        else {
            // The view is about to be attached for real, so any cached record is dropped; this
            // does nothing if it was never cached.
            this.removeCachedSubview(iview);

            View subView = (View)iview;

            // Android refuses to add a child that still has a parent, so the view is detached from
            // its current group first.
            if ( subView.getParent()!=null ) {
                ((ViewGroup)subView.getParent()).removeView(subView);
            }

            if ( iview.pendingSetFrameRect()!=null ) {

                // table views are placed inside a container sized to their pending frame
                if ( iview instanceof UITableView ) {
                    PalViewGroup container = new PalViewGroup(iview.pendingSetFrameRect());
                    container.addView((View) iview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    iview = (UIView<?>) container;
                }

                // After a table view is wrapped, this reads the container's pending frame, not the
                // table view's.
                Rect rect = iview.pendingSetFrameRect();
                // Points become pixels through density times scale, and each edge is rounded on
                // its own; for example, with density 2.0, scale 1.0, x 10.3 and width 50, left is
                // (int)(20.6+0.5)=21 and right is (int)(120.6+0.5)=121, giving a width of 100.
                float density = ScreenMetrics.density();
                density *= ScreenMetrics.scale();
                int left = (int) (rect.origin.x*density+0.5);
                int top = (int) (rect.origin.y*density+0.5);
                int right = (int) ((rect.origin.x+rect.size.width)*density+0.5);
                int bottom = (int) ((rect.origin.y+rect.size.height)*density+0.5);
                // With no alignment rules set, the child sits at the group's top-left corner
                // offset by these margins, so the margins act as the frame origin.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(right-left,bottom-top);
                rlp.leftMargin = left;
                rlp.topMargin = top;
                ScreenMetrics.adjustTextView((View) iview);
                ScreenMetrics.adjustImageView((View) iview);
                addView((View) iview, rlp);
                iview.getExtraConfigs().setValueForKey(true, UIView.LayoutHasBeenAdjustedForScale);
                // Clearing the frame means a later re-add of this view takes the else branch and
                // reuses the layout params set here.
                iview.setPendingSetFrameRect(null);
            }
            else {
                // Existing layout params are reused. Without them the view fills this group.
                ViewGroup.LayoutParams lp = subView.getLayoutParams();
                if ( lp!=null ) {
                    addView((View)iview, lp);
                }
                else {
                    addView((View)iview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            // Runs on both branches, after the view is attached.
            ScreenMetrics.adjustViewGroup((View) iview);
        }
    }

    @SuppressWarnings("unchecked")
	public void bringSubviewToFront(UIView<?> view) {
        UIViewUtil.bringSubviewToFrontOfView(view, this);
    }

    public void removeFromSuperview() {
        UIViewUtil.removeViewFromSuperview(this);
    }

    public void setCenter(CGPoint center) {
        UIViewUtil.setCenterForView(center, this);
    }

    public CGPoint center() {
        return UIViewUtil.centerForView(this);
    }


    public void setFrame(Rect frame) {
        UIViewUtil.setFrameForView(frame, this);
    }

    public Rect frame() {
        return UIViewUtil.frameForView(this);
    }

    public void setScaledFrame(Rect frame) {
    }

    public int tag() {
        return UIViewUtil.tagForView(this);
    }

    public void setTag(int inputTag) {
        UIViewUtil.setTagForView(inputTag, this);
    }

    public int autoresizingMask() {
        return 0;
    }

    public Rect bounds() {
        return UIViewUtil.boundsForView(this);
    }

    public void setBounds(Rect bounds) {
        UIViewUtil.setBoundsForView(bounds, this);
    }

    public Size size() {
        return UIViewUtil.sizeForView(this);
    }

    public void setSize(Size size) {
        UIViewUtil.setSizeForView(size, this);
    }

    public void setContentMode(int contentMode) {
    };

    public int contentMode() {
        return 0;
    }

    public UIView<?> superview() {
        return UIViewUtil.superviewForView(this);
    }

    public StormArray subviews() {
        return UIViewUtil.subviewsForView(this);
    }

    public boolean isHidden() {
        return UIViewUtil.isViewHidden(this);
    }

    public void setHidden(boolean hidden) {
        UIViewUtil.setViewHidden(hidden, this);
    }

    public PalViewGroup layer() {
        return this;
    }

    public CGPoint position() {
        return UIViewUtil.positionForView(this);
    }

    public void setOpacity(double opacity) {
        UIViewUtil.setOpacityForView(opacity, this);
    }

    /**
     * The alpha is narrowed to float for the Android call.
     */
    public void setAlpha(double alpha) {
        UIViewUtil.setAlphaForView((float)alpha, this);
    }

    public Object hitTestWithEvent(CGPoint point, UIEvent event) {
        return null;
    }

    public UIView initWithStyleReuseIdentifier(int style, String reuseIdentifier) {
        return null;
    }

    public Rect pendingSetFrameRect() {
        return pendingSetFrameRect;
    }

    public void setPendingSetFrameRect(Rect frame) {
        this.pendingSetFrameRect = frame;
    }

    public String class_getName(Class<?> c) {
        return UIViewUtil.class_getNameForView(c, this);
    }

    public String layoutNameFromClassName(String className) {
        return UIViewUtil.layoutNameFromClassName(className);
    }

    public PalViewGroup init() {

        return this;
    }

    public PalViewGroup initWithCoder(NSCoder decoder) {
        return this;
    }

    public void setNeedsDisplay() {
        UIViewUtil.setNeedsDisplayForView(this);
    }

    /**
     * The rect is ignored and the whole view is invalidated.
     */
    public void setNeedsDisplayInRect(Rect rect) {
        UIViewUtil.setNeedsDisplayForView(this);
    }

    public void dealloc() {
        //nothing
    }

    public boolean getTouchDetected() {
        return false;
    }

    public void touchesBeganWithEvent(NSSet touches, UIEvent event) {
        this.eventHandled = false;
    }

    public void touchesMovedWithEvent(NSSet touches, UIEvent event) {
        this.eventHandled = false;
    }

    public void touchesEndedWithEvent(NSSet touches, UIEvent event) {
        this.eventHandled = false;
    }

    public void touchesCancelledWithEvent(NSSet touches, UIEvent event) {
        this.eventHandled = false;
    }

    public boolean autoresizesSubviews() {
        return false;
    }

    public void setAutoresizesSubviews(boolean autoresizesSubviews) {

    }

    /**
     * User interaction maps onto Android's clickable flag only.
     */
    public void setUserInteractionEnabled(boolean enabled) {
        setClickable(enabled);
    }

    @SuppressWarnings("unchecked")
	public void sendSubviewToBack(UIView<?> view) {
        // bringChildToFront moves a child to the end of the list, so moving the first child i
        // times leaves the target at index 0; [A,B,C,D] with C at index 2 becomes [C,D,A,B]. A
        // non-child gives -1 and the loop does not run.
        int i = indexOfChild((View) view);
        for ( int j = 0; j < i; j++ ) {
            this.bringChildToFront(this.getChildAt(0));
        }
    }

    public void setBorderColor(UIColor color) {
    }

    public void addAnimationForKey(CABasicAnimation animation, String forKey) {
        //nothing
    }

    public void removeAllAnimations() {
        //nothing
    }

    public void setAutoresizingMask(int autoresizingMask) {
        //nothing
    }

    public void setBackgroundColor(UIColor color) {
        UIViewUtil.setBackgroundColorForView(color, this);
    }

    public void sizeToFit() {
        //nothing
    }

    public void setMultipleTouchEnabled(boolean b) {

    }

    public void setExclusiveTouch(boolean b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // super runs first so Android's own click and press handling still happens; its return
        // value is not used.
        super.onTouchEvent(event);
        eventHandled = true;

        // A null UIEvent dispatches nothing and the method returns true.
        UIEvent ue = UIEvent.getUIEventFromMotionEvent(event);
        if ( ue==null ) {
            // nothing to dispatch
        } else {
            switch ( ue.mainPhase() ) {
                case UITouchPhaseBegan:
                    this.touchesBeganWithEvent(ue.mainTouches(), ue);
                    break;
                case UITouchPhaseMoved:
                    this.touchesMovedWithEvent(ue.mainTouches(), ue);
                    break;
                case UITouchPhaseEnded:
                    this.touchesEndedWithEvent(ue.mainTouches(), ue);
                    break;
                case UITouchPhaseCancelled:
                    this.touchesCancelledWithEvent(ue.mainTouches(), ue);
                    break;
                // Any other phase is treated as a cancel.
                default:
                    this.touchesCancelledWithEvent(ue.mainTouches(), ue);
                    break;
            }
        }
        return eventHandled;	// tells the framework whether or not the event should be passed to next handler
    }

    public String nibName() {
        return new String(class_getName(getClass()));
    }


    public UIView viewWithTag(int iTag) {
        // findViewWithTag compares with equals, so only views whose Android tag is an Integer
        // equal to iTag match.
        return (UIView)findViewWithTag(new Integer(iTag));
    }

    public void setLoadedView(UIView newLoadedView) {

    }

    public void setOpaque(boolean opaque) {

    }

    public StormHashMap getExtraConfigs() {
        return this.extraConfigs;
    }

    public List<Object> cachedSubviews() {
        return this.cachedSubviews;
    }

    /**
     * Background threads add while the main thread removes, hence the lock on the shared list.
     */
    public void addCachedSubview(Object subview) {
        synchronized ( cachedSubviews ) {
            cachedSubviews.add(subview);
        }
    }

    public void removeCachedSubview(Object subview) {
        synchronized ( cachedSubviews ) {
            cachedSubviews.remove(subview);
        }
    }

    public void setBorderWidth(double width) {
    }
}
