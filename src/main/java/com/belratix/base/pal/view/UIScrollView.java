/*
 * Provides a scroll view on PalViewGroup whose init runs the parent's init at most once. The
 * scrolling setters accept their arguments without effect, contentOffset always returns a new
 * default CGPoint, and the delegate is only stored.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;

public class UIScrollView extends PalViewGroup {

    private UIScrollViewDelegate delegate;

    /**
     * Guard that keeps PalViewGroup.init from running more than once per instance.
     */
    private boolean _UIScrollView_init = false;

    /**
     * Unlike the no-argument and Context constructors, this one does not call init(), so the
     * caller must invoke it.
     */
    public UIScrollView(S8InitType initType) {
        super(initType);
    }

    public UIScrollView() {
        this(S8InitType.Never);
        init();
    }

    public UIScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public UIScrollView init() {
        if (!_UIScrollView_init) {
            _UIScrollView_init = true;
            // The parent init runs only inside the guard, so the constructors and later explicit
            // init calls do not repeat its setup.
            super.init();
        }
        return this;
    }

    public void setScrollEnabled(boolean b) {

    }

    public void setPagingEnabled(boolean b) {

    }

    public void setShowsHorizontalScrollIndicator(boolean b) {

    }

    public void setShowsVerticalScrollIndicator(boolean b) {

    }

    public void setScrollsToTop(boolean b) {

    }

    public void setDelegate(UIScrollViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setUserInteractionEnabled(boolean b) {

    }

    public CGPoint contentOffset() {
        return new CGPoint();
    }

    public void scrollRectToVisibleAnimated(Rect frame, boolean b) {

    }

    public void setContentSize(Size size) {

    }
}
