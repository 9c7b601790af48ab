/*
 * Lays out the visible subviews in one horizontal row centred within this view's width, with a
 * fixed gap between neighbours. Each draw pass reads the gap from the view's tag and reruns the
 * layout, so frames are recomputed on every redraw. The layout takes two passes over subviews():
 * the first shrinks labels to their text width and sums widths plus gaps, and the second assigns x
 * positions from the resulting left margin while keeping each subview's y, width and height.
 */
package com.belratix.base.view.utils;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.pal.view.UIView;

public class HorizontalCenterView extends PalViewGroup
{
    private boolean _HorizontalCenterView_init = false;
    public HorizontalCenterView(S8InitType iniType){
        super(iniType);
    }
    
    public HorizontalCenterView(){
        super(S8InitType.Never);
        init();
     }
	public HorizontalCenterView init() {
        if (!_HorizontalCenterView_init){
            _HorizontalCenterView_init = true;
            super.init();
        }
		return this;
	}
    
    /**
     * Example: width 300, visible subviews 80 and 100 wide, spacing 10; the first pass sums
     * 80+10+100+10 = 200, minus the trailing gap gives 190, margin (300-190)/2 = 55; the second
     * pass puts the first at x=55, advances margin to 55+80+10 = 145, and puts the second at
     * x=145, leaving 55 on the right.
     */
    public void horizontallyCenterSubviewsWithSpacing(int spacing)
    {
        int w, x, y, width, height, subviewsWidth, margin;
        UIView subview;
        w = (int) frame().size.width;
        subviewsWidth = 0;
        
        float fspacing = 1 * spacing;
        for (Object subview_tmpview : subviews())
        {
            
                subview = (UIView)subview_tmpview;
                if (subview != null && subview.isHidden())
                    continue;
            
            // Height is read before sizeToFit so the label keeps it; only the fitted width is
            // carried into the new frame.
            float labelHeight = (subview != null ? subview.frame() : null).size.height;
            
            if (subview != null && UILabel.class.isInstance(subview))
            {
                Rect frame = subview != null ? subview.frame() : null;
                
                if (subview != null)
                    subview.sizeToFit();
                
                frame.size.width = (subview != null ? subview.frame() : null).size.width;
                frame.size.height = labelHeight;
                
                if (subview != null)
                    subview.setFrame(frame);
            }
            
            subviewsWidth = (int) ((subview != null ? subview.frame() : null).size.width + fspacing + subviewsWidth);
        }
        
        // Removes the gap added after the last subview, since gaps sit only between neighbours.
        subviewsWidth += -fspacing;
        
        // When the row is wider than the view, the margin goes negative and the row overhangs both
        // edges equally.
        margin = (int)(w - subviewsWidth) / 2;
        
        for (Object subview_tmpview : subviews())
        {
            subview = (UIView)subview_tmpview;
            
            if (subview != null && subview.isHidden())
                continue;
            
            x = margin;
            y = (int) (subview != null ? subview.frame() : null).origin.y;
            width = (int) (subview != null ? subview.frame() : null).size.width;
            height = (int) (subview != null ? subview.frame() : null).size.height;
            
            margin += width + fspacing;
            
            if (subview != null)
                subview.setFrame(new Rect(x,y,width,height));
        }
    }
    public void drawRect(Rect rect)
    {
        int spacing = 0;
        
        // The tag serves as the gap between subviews; a tag of 0 gives no gap.
        if(tag() != 0)
            spacing = tag();
        
        horizontallyCenterSubviewsWithSpacing(spacing);
    }
}
