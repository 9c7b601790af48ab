/*
 * Draws a three-star mastery meter: an outline image above three fill images, each sized from a
 * fill fraction. initWithFrameAndPercentage stores the fraction, builds the outline and fill
 * views, and calls fillStars. fillStars sets each fill's frame, hides the fills not reached, and
 * adds the outline once so it sits above the fills. The three animate methods have empty bodies.
 */
package com.belratix.app;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UIImageView;

public class StarsMasteryView extends PalViewGroup {
    //members

    private boolean _StarsMasteryView_init = false;

    //constructor

    public StarsMasteryView(S8InitType t) {
        // Passes the Never type up so the other constructors can build without initializing and
        // then run their own init method.
        super(t);
    }

    public StarsMasteryView() {
        super(S8InitType.Never);
        init();
    }

    public StarsMasteryView(final Rect frame) {
        super(S8InitType.Never);
        initWithFrame(frame);
    }

    public StarsMasteryView(final Rect frame, final float percent) {
        super(S8InitType.Never);
        initWithFrameAndPercentage(frame, percent);
    }

    @Override
    public StarsMasteryView init() {
        if (!_StarsMasteryView_init) {
            _StarsMasteryView_init = true;
            super.init();
        }
        return this;
    }

    private boolean _StarsMasteryView_initWithFrame;

    @Override
    public StarsMasteryView initWithFrame(final Rect frame) {
        if (!_StarsMasteryView_initWithFrame) {
            _StarsMasteryView_initWithFrame = true;
            super.initWithFrame(new Rect(frame));
        }
        return this;
    }

    private boolean _StarsMasteryView_initWithFrameAndPercentage;


    public StarsMasteryView initWithFrameAndPercentage(final Rect frame, final float percent) {
        if (!_StarsMasteryView_initWithFrameAndPercentage) {
            _StarsMasteryView_initWithFrameAndPercentage = true;
            // Calls the superclass directly, so _StarsMasteryView_initWithFrame stays false after
            // this path.
            super.initWithFrame(new Rect(frame));
            if (this != null)        {
                setOpaque(false);
                setBackgroundColor(UIColor.clearColor());
                fill = percent;
                // Bounds rectangle at origin (0,0), sized from the frame set just above.
                currentRect = new Rect(0.0f, 0.0f, frame().size.width, frame().size.height);
                starsOutline = new UIImageView(new Rect(currentRect));
                if (starsOutline != null)
                    starsOutline.setImage(UIImage.imageNamed("mastery_stars.png"));
                String starFillString_ = "star_fill.png";
                // At a full fill, all three fills use a different image name.
                if (fill >= 1.0f) {
                    starFillString_ = "star_fill_gold";
                }
                fill1 = new UIImageView(UIImage.imageNamed(starFillString_));
                fill2 = new UIImageView(UIImage.imageNamed(starFillString_));
                fill3 = new UIImageView(UIImage.imageNamed(starFillString_));
                // Zero-size frames keep each fill invisible until fillStars gives it a size.
                if (fill1 != null)
                    fill1.setFrame(new Rect(0, 0, 0, 0));
                if (fill2 != null)
                    fill2.setFrame(new Rect(0, 0, 0, 0));
                if (fill3 != null)
                    fill3.setFrame(new Rect(0, 0, 0, 0));
                // The fills are added before the outline, which fillStars adds last, so the
                // outline is drawn over them.
                addSubview(fill1);
                addSubview(fill2);
                addSubview(fill3);
                // Cleared so the first fillStars call adds the outline.
                starImageAdded = false;
                fillStars();
            }
        }
        return this;
    }

    public void animateToGoldStars() {
    }

    public void animateToPercent(final float p) {
    }

    public void animateFromPercentToPercent(final float p1, final float p2) {
    }

    //public interface


    // Each star covers a third of the fill; a partly filled star grows upward from its bottom edge.
    public void fillStars() {
        // Worked example for fill = 0.5. fill1 gets its full frame (7,7,23,23). In the else
        // branch, partial_1 = 0.17/0.33 ≈ 0.515, so fill2 sits at y ≈ 7 + 0.485·23 ≈ 18.2 with
        // height ≈ 11.8. fill3 is hidden below because 0.5 ≤ 0.66.
        if ( (fill > 0.0f)) {
            if ( (fill > 0.33)) {
                if (fill1 != null)
                    fill1.setFrame(new Rect(7, 7, 23, 23));
                 
                {
                    if ( (fill > 0.66)) {
                        if (fill2 != null)
                            fill2.setFrame(new Rect(41, 7, 23, 23));
                        // The third star spans 0.34 rather than 0.33, so fill = 1.0 gives partial_
                        // = 1 and a full 23-unit height.
                        final float partial_ = (float) ((fill - 0.66) / 0.34);
                        if (fill3 != null)
                            fill3.setFrame(new Rect((float)75, (7 + (((1.0f) - (partial_)) * (float)23)), (float)23, (partial_ * (float)23)));
                    } else {
                        final float partial_1 = (float) ((fill - 0.33) / 0.33);
                        if (fill2 != null)
                            fill2.setFrame(new Rect((float)41, (7 + (((1.0f) - (partial_1)) * (float)23)), (float)23, (partial_1 * (float)23)));
                    }
                    
                }
            } else {
                // At exactly 0.33, this branch gives partial_2 = 1, so the first star is full
                // while the second is hidden below.
                final float partial_2 = (float) (fill / 0.33);
                if (fill1 != null)
                    fill1.setFrame(new Rect((float)7, (7 + (((1.0f) - (partial_2)) * (float)23)), (float)23, (partial_2 * (float)23)));
            }
        }
        // Each fill whose range the fraction has not passed is hidden. A fill of 0 hides all
        // three.
        if ( (fill <= 0.66 && fill3 != null))
            fill3.setHidden(true);
         
        if ( (fill <= 0.33 && fill2 != null))
            fill2.setHidden(true);
         
        if ( ((fill <= 0.0f && fill1 != null)))
            fill1.setHidden(true);
         
        // Ensures the outline is added only once across repeated fillStars calls.
        if (!starImageAdded) {
            addSubview(starsOutline);
            starImageAdded = true;
        }
    
    }

    /**
     * Fill fraction, compared against the 0.33 and 0.66 thresholds in fillStars.
     */
    private float fill;

    private UIImageView fill1;

    private UIImageView fill2;

    private UIImageView fill3;

    private UIImageView starsOutline;

    private Rect currentRect;

    private boolean starImageAdded;

}
