/*
 * Implements the UIView operations on Android views by casting each UIView to View or ViewGroup
 * and reading or writing its layout params. Frames are in points. setFrameForView multiplies by
 * display density and screen scale, rounds to pixels, writes margins and size, and sets the
 * LayoutHasBeenAdjustedForScale flag. frameForView, centerForView and setCenterForView divide
 * back, using the scale only when that flag is set. A view without layout params keeps its frame
 * in pendingSetFrameRect, which readers prefer. Off the main thread, some setters queue the same
 * call on UIManager by method name, parameter types and arguments.
 */
package com.belratix.base.pal.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.ThreadUtilPal;

public class UIViewUtil
{
    /**
     * A null subview or parent is a no-op. Android's addView throws if the child still has a
     * parent, so the old parent lets go of it first. MATCH_PARENT is only a starting size until
     * setFrameForView replaces width and height with the frame's pixels.
     */
    public static void addSubviewToView(UIView subView, UIView parentView)
    {
        if(subView == null || parentView == null)
        {
            return;
        }
        
        View androidSubView = (View)subView;
        ViewGroup androidViewGroup = (ViewGroup)parentView;
        
        if(androidSubView.getParent() != null)
        {
            ViewGroup prevParent = (ViewGroup)androidSubView.getParent();
            prevParent.removeView(androidSubView);
        }
        
        androidViewGroup.addView(androidSubView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Changes only the child's order within the parent; neither argument is checked for null.
     */
    public static void bringSubviewToFrontOfView(UIView subView, UIView parentView)
    {
        ViewGroup androidViewGroup = (ViewGroup)parentView;
        
        androidViewGroup.bringChildToFront((View)subView);
    }

    /**
     * Acts only when the parent is itself a UIView, so views under a plain Android layout, or with
     * no parent, stay put.
     */
    public static void removeViewFromSuperview(UIView view)
    {
        if(((View)view).getParent() instanceof UIView)
        {
            if(ThreadUtilPal.isMainThread() == false)
            {
                // The queued entry lists the parameter type and then the argument, so UIManager
                // can find this method and rerun it on the main thread, where the else branch does
                // the removal.
                UIManager.instance().queue(UIViewUtil.class, "removeViewFromSuperview", new Object[]{UIView.class, view});
            }
            else
            {
                ((ViewGroup)((View)view).getParent()).removeView((View)view);
            }
        }
    }

    public static void setCenterForView(CGPoint center, UIView view)
    {
        /**
         * If view is not added into window, use pendingSetFrameRect to set the frame
         */
        Rect r = view.pendingSetFrameRect();
        // With a pending frame, the center moves but the size is kept: size 100 x 40 centered at
        // (160, 240) gives origin (110, 220). The rect is changed in place and passed to setFrame.
        if(r != null)
        {
            r.origin.x = center.x - r.size.width / 2;
            r.origin.y = center.y - r.size.height / 2;
            view.setFrame(r);
        }
        else
        {
            // Otherwise the current size is read in pixels, from the margin params if present or
            // else from the laid-out size.
            float w;
            float h;
            if(view != null &&
                ((View)view).getLayoutParams() != null &&
                ((View)view).getLayoutParams() instanceof MarginLayoutParams)
            {
                MarginLayoutParams params = (MarginLayoutParams)((View)view).getLayoutParams();
                w = params.width;
                h = params.height;
            }
            else
            {
                w = ((View)view).getWidth();
                h = ((View)view).getHeight();
            }
            
            // Converts pixels back to points using density, times screen scale only if
            // setFrameForView marked the view. With density 2, scale 1.5 and a 300-pixel width, w
            // is 100 points, so center.x 160 gives origin x 110.
            float scale = ScreenMetrics.density();
            if(view.getExtraConfigs().getBoolean(UIView.LayoutHasBeenAdjustedForScale) == true)
            {
                scale *= ScreenMetrics.scale();
            }
            // Since the frame already adjusted, need to reflect it back 
            w /= scale;
            h /= scale;
            
            Rect rect = new Rect(center.x - w / 2, center.y - h / 2, w, h);
               
            view.setFrame(rect);
        }
    }

    public static CGPoint centerForView(View view)
    {
        CGPoint pos;
        /**
         * If view is not added into window, use pendingSetFrameRect to get the frame
         */
        Rect r = ((UIView)view).pendingSetFrameRect();
        // A pending frame's center is its origin plus half its size, already in points.
        if(r != null)
        {
            pos = new CGPoint(r.origin.x + r.size.width / 2, r.origin.y + r.size.height / 2);
        }
        else
        {
            // Density always divides; the screen scale divides only when the layout was written
            // scaled.
            float scale = 1;
            if(((UIView)view).getExtraConfigs().getBoolean(UIView.LayoutHasBeenAdjustedForScale) == true)
            {
                scale = ScreenMetrics.scale();
            }
            
            float density = ScreenMetrics.density();
            
            if(view != null &&
                view.getLayoutParams() != null &&
                view.getLayoutParams() instanceof MarginLayoutParams)
            {
                MarginLayoutParams params = (MarginLayoutParams)view.getLayoutParams();
                // params.width / 2 is integer division, so an odd width drops half a pixel. Margin
                // 330 and width 300 at density 2 and scale 1.5 give (330 + 150) / 3 = 160 points.
                pos = new CGPoint((params.leftMargin + params.width / 2) / density / scale, (params.topMargin + params.height / 2) / density / scale);
            }
            else
            {
                pos = new CGPoint((view.getLeft() + view.getWidth() / 2) / density / scale, (view.getTop() + view.getHeight() / 2) / density / scale);
            }
        }
        return pos;
    }

    public static void setFrameForView(Rect rect, View inputView)
    {
        if(ThreadUtilPal.isMainThread() == false)
        {
            // Off the main thread, both parameter types are queued before the arguments and
            // nothing changes during this call.
            UIManager.instance().queue(UIViewUtil.class, "setFrameForView", new Object[]{Rect.class, View.class, rect, inputView});
        }
        else
        {
            LayoutParams params = inputView.getLayoutParams();
            // A frame with zero or negative width or height is dropped entirely, not even kept as
            // pending.
            if (rect.size.width <= 0|| rect.size.height <=0)
            {
                return;
            }
            // No params means the view is not laid out in a parent yet, so the frame waits in
            // pendingSetFrameRect; a view that is not a UIView loses it.
            if(params == null)
            {
                if(inputView instanceof UIView)
                {
                    ((UIView)inputView).setPendingSetFrameRect(rect);
                }
            }
            else
            {
                // Unlike the readers, writing always applies both density and screen scale, which
                // is why the flag is set below.
                float scale = ScreenMetrics.density();
                scale *= ScreenMetrics.scale();

                // Adding 0.5 before the int cast rounds to nearest for non-negative values. The
                // right and bottom edges are rounded and the size is taken as their difference, so
                // frames that touch in points also touch in pixels. At factor 3, x 10.2 and width
                // 20.3 give left 31, right 92 and width 61.
                int leftMargin = (int)(rect.origin.x * scale + 0.5);
                int topMargin = (int)(rect.origin.y * scale + 0.5);
                int right = (int)((rect.size.width + rect.origin.x) * scale + 0.5);
                int bottom = (int)((rect.size.height + rect.origin.y) * scale + 0.5);

                // Only margin-style params can hold the origin; other params take the size alone.
                if(params instanceof MarginLayoutParams)
                {
                    ((MarginLayoutParams)params).leftMargin = leftMargin;
                    ((MarginLayoutParams)params).topMargin = topMargin;
                }
                params.width = right - leftMargin;
                params.height = bottom - topMargin;

                inputView.setLayoutParams(params);
                // Marking the view tells the readers to divide by the scale too, and clearing the
                // pending frame makes them read these params from now on.
                if(inputView instanceof UIView)
                {
                    ((UIView)inputView).getExtraConfigs().setValueForKey(true, UIView.LayoutHasBeenAdjustedForScale);
                    ((UIView)inputView).setPendingSetFrameRect(null);
                }
            }
        }
    }

    public static void setHeightForView(float height, View inputView)
    {
        // Expects RelativeLayout params. A height of 0 is ignored. Density is applied, and the
        // scale too when setFrameForView has marked the view, so frameForView reads it back.
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)inputView.getLayoutParams();   
        // Null params also return early, before any scaling. Params of another layout type fail
        // the cast above with a ClassCastException.
        if(params == null || height == 0)
        {
            return;   
        }
        
        float scale = ScreenMetrics.density();
        if(inputView instanceof UIView && ((UIView)inputView).getExtraConfigs().getBoolean(UIView.LayoutHasBeenAdjustedForScale) == true)
        {
            scale *= ScreenMetrics.scale();
        }
        
        // The int cast truncates rather than rounding as setFrameForView does: 33.3 points at
        // factor 3 is 99.9 and becomes 99 pixels.
        params.height = (int)((float)height * scale);
        
        inputView.setLayoutParams(params);
        
        // Any pending frame is dropped, so later reads fall back to the params.
        if(inputView instanceof UIView)
        {
            ((UIView)inputView).setPendingSetFrameRect(null);
        }
    }

    public static void setHeightForTableCellView(float height, View inputView)
    {
        // Rows of an AbsListView carry AbsListView.LayoutParams; params of any other type fail
        // this cast.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams)inputView.getLayoutParams();   
        
        // Only negative heights are refused; unlike setHeightForView, a height of 0 is applied.
        if(height < 0)
        {
            return;
        }
        
        float scale = ScreenMetrics.density();
        if(inputView instanceof UIView && ((UIView)inputView).getExtraConfigs().getBoolean(UIView.LayoutHasBeenAdjustedForScale) == true)
        {
            scale *= ScreenMetrics.scale();
        }
        
        if(params == null)
        {
            // A row with no params gets new ones with WRAP_CONTENT width, so the height can still
            // be set.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)((float)height * scale));
        }
        else
        {   
            params.height = (int)((float)height * scale);
        }
        
        inputView.setLayoutParams(params);
        if(inputView instanceof UIView)
        {
            ((UIView)inputView).setPendingSetFrameRect(null);
        }
    }

    public static Rect frameForView(View view)
    {
        float scale = 1;
        if(view instanceof UIView)
        {
            // A pending frame is returned as a new Rect built from it, before any pixel math.
            if(((UIView)view).pendingSetFrameRect() != null)
            {
                return new Rect(((UIView)view).pendingSetFrameRect());
            }
            
            if(((UIView)view).getExtraConfigs().getBoolean(UIView.LayoutHasBeenAdjustedForScale) == true)
            {
                scale = ScreenMetrics.scale();
            }
        }
        Rect rect;
        if(view != null &&
            view.getLayoutParams() != null &&
            view.getLayoutParams() instanceof MarginLayoutParams)
        {
            MarginLayoutParams params = (MarginLayoutParams)view.getLayoutParams();
            // Converts pixels to points. Margin 31 and width 61 at density 2 and scale 1.5 read
            // back as about 10.33 and 20.33, so a frame written as 10.2 and 20.3 does not come
            // back exactly because of rounding.
            rect = new Rect(params.leftMargin / ScreenMetrics.density() / scale, params.topMargin / ScreenMetrics.density() / scale, params.width / ScreenMetrics.density() / scale, params.height / ScreenMetrics.density() / scale);
        }
        else
        {
            // Without margin params, the laid-out position and size are used, and these stay zero
            // until Android has laid the view out.
            rect = new Rect(view.getLeft() / ScreenMetrics.density() / scale, view.getTop() / ScreenMetrics.density() / scale, view.getWidth() / ScreenMetrics.density() / scale, view.getHeight() / ScreenMetrics.density() / scale);
        }
        return rect;
    }

    public static int tagForView(View view)
    {
        // The tag is cast to Integer, so a tag of another type throws. A missing tag and tag 0
        // both read as 0.
        Integer tag = (Integer)view.getTag();
        if(tag == null)
        {
            return 0;
        }
        else
        {
            return tag;
        }
    }

    public static void setTagForView(int inputTag, View view)
    {
        ((View)view).setTag(inputTag);
    }

    public static Rect boundsForView(UIView view)
    {
        // Bounds always start at (0, 0) and take the size that frame() reports.
        return new Rect(0, 0, view.frame().size.width, view.frame().size.height);
    }

    public static void setBoundsForView(Rect rect, UIView view)
    {
        Rect frame = view.frame();
        // Only the size of the new bounds is used; the frame's origin is kept.
        view.setFrame(new Rect(frame.origin.x, frame.origin.y, rect.size.width, rect.size.height));
    }

    public static Size sizeForView(View view)
    {
        // Returns the raw pixel size, unlike frameForView, which converts to points.
        return new Size(view.getWidth(), view.getHeight());
    }

    public static void setSizeForView(Size size, View view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The size is written as pixels exactly as given, with no density or scale, and the params
        // must already exist.
        params.width = (int)size.width;
        params.height = (int)size.height;
        view.setLayoutParams(params);
    }

    public static UIView superviewForView(View view)
    {
        // Returns null when the parent is not a UIView, including when there is no parent.
        if((view.getParent() instanceof UIView))
        {
            return (UIView)view.getParent();
        }
        else
        {
            return null;
        }
    }

    public static StormArray subviewsForView(UIView view)
    {
        StormArray subViews = new StormArray();
        // Only PalViewGroup views report subviews here; any other UIView yields an empty array.
        if(view instanceof PalViewGroup) 
        {
            PalViewGroup viewGroup = (PalViewGroup)view;
            int numOfChildren = viewGroup.getChildCount();

            for(int i = 0; i < numOfChildren; i++)
            {
                subViews.add(viewGroup.getChildAt(i));
            }
            
            // Live children come first, then the group's cached subviews, added while synchronized
            // on that collection.
            synchronized ( viewGroup.cachedSubviews() ) {
                subViews.addAll(viewGroup.cachedSubviews());
            }
        }
        
        return subViews;
    }

    public static void setAlphaForView(float alpha, View view)
    {
        if(view == null)
        {
            return;
        }

        // Alpha from 0 to 1 becomes 0 to 255 by truncation, so 0.5 gives 127.
        int alphaByte = (int)(255.0f * alpha);
        
        // A group passes the alpha down to every child recursively and leaves its own background
        // alone.
        if(view instanceof ViewGroup)
        {
            int numOfChildren = ((ViewGroup)view).getChildCount();
            for(int i=0; i<numOfChildren; i++)
            {
                View child = ((ViewGroup)view).getChildAt(i);

                setAlphaForView(alpha, (View)child);

            }
        }
        else if(view instanceof ImageView)
        {
            ((ImageView)view).setAlpha(alphaByte);
        }
        else
        {
            // For other views the background fades, and for text views the text color fades too.
            if(view.getBackground() != null)
            {
                view.getBackground().setAlpha(alphaByte);;
            }
            if(view instanceof TextView)
            {
                TextView textView = (TextView)view;
                // Keeps the color's RGB and replaces its top byte: 0xFF336699 at alpha byte 127
                // becomes 0x7F336699.
                textView.setTextColor((textView.getCurrentTextColor() & 0x00ffffff) | (alphaByte << 24));
            }
        }
    }

    public static String getLayoutForView(View view)
    {
        // Uses the runtime class's simple name, so a subclass maps to its own layout name.
        String className = view.getClass().getSimpleName();
        String layoutName = layoutNameFromClassName(className);
        return layoutName;
    }

    protected static void linkOutlets(ViewGroup viewGroup)
    {

    }

    public static String class_getNameForView(Class<?> c, View view)
    {
        return getLayoutForView(view);
    }

    public static String layoutNameFromClassName(String className)
    {
        // Puts an underscore between each lowercase letter and the capital after it, then
        // lowercases everything. MainMenuView becomes main_menu_view, but URLView becomes urlview
        // because capitals in a row are not split.
        Pattern pattern = Pattern.compile("([a-z])([A-Z])");
        Matcher matcher = pattern.matcher(className);
        return matcher.replaceAll("$1_$2").toLowerCase();
    }

    public static void setNeedsDisplayForView(View view)
    {
        // requestLayout schedules a new measure and layout pass, and invalidate schedules a
        // redraw.
        view.requestLayout();
        view.invalidate();
    }

	public static boolean isViewHidden(View view)
	{
		// Both INVISIBLE and GONE count as hidden.
		return view.getVisibility() != View.VISIBLE;
	}

	public static void setViewHidden(boolean hidden, View view)
	{
        if(ThreadUtilPal.isMainThread() == false)
        {
            UIManager.instance().queue(UIViewUtil.class, "setViewHidden", new Object[]{boolean.class, View.class, hidden, view});
        }
        else
        {
            // Uses INVISIBLE rather than GONE, so a hidden view keeps its space in the layout.
            view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
	}

	public static CGPoint positionForView(View view)
	{
		// Returns the pixel position relative to the parent, with no conversion to points.
		return new CGPoint(view.getLeft(), view.getTop());
	}

	public static void setOpacityForView(double opacity, View view)
	{
	    if(ThreadUtilPal.isMainThread() == false)
        {
            UIManager.instance().queue(UIViewUtil.class, "setOpacityForView", new Object[]{double.class, View.class, opacity, view});
        }
	    else
        {
    	    // Only the background fades, unlike setAlphaForView; text, images and children keep
    	    // full opacity, and a view with no background shows no change. Opacity 0.5 gives 127.
    	    Drawable background = view.getBackground();
    		if (background != null)
    		{
    			background.setAlpha((int)(255 * opacity));
    		}
        }
	}

	public static void setBackgroundColorForView(UIColor color, View view)
	{
		// Applies the int from color() as the background color on the calling thread, with no
		// main-thread check, unlike the queued setters.
		view.setBackgroundColor(color.color());
	}
}
