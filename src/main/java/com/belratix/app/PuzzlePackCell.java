/*
 * Builds a table row holding three stacked bold labels and a buy button. All of these are created
 * once in initWithStyleReuseIdentifier and added to the cell's content view. The labels and the
 * button are kept through setters that release the old object and retain the new one. packId is a
 * plain int stored alongside them.
 */
package com.belratix.app;

import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIFont;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.pal.view.UITableViewCell;
import com.belratix.base.pal.view.UIView;

import java.util.Collections;

public class PuzzlePackCell extends UITableViewCell
{
    protected UILabel puzzle1;
    protected UILabel puzzle2;
    protected UILabel puzzle3;
    /**
     * Plain int with no ownership handling. It stays 0 until setPackId is called.
     */
    protected int packId;
    protected UIButton buyButton;
    /**
     * Limits the style-and-reuse initialiser, and so the creation of subviews, to one run per
     * instance.
     */
    private boolean initWithStyleReuseIdentifierCalled;
    private boolean initCalled = false;

    public PuzzlePackCell(S8InitType initType)
    {
        super(initType);
    }

    /**
     * Skips the base initialisation with S8InitType.Never, then runs the guarded init.
     */
    public PuzzlePackCell()
    {
        super(S8InitType.Never);
        init();
    }

    /**
     * The usual way to build a styled, reusable cell. It delegates to
     * initWithStyleReuseIdentifier, which creates the subviews.
     */
    public PuzzlePackCell(final int style, final String reuseIdentifier)
    {
        super(S8InitType.Never);
        initWithStyleReuseIdentifier(style, reuseIdentifier);
    }

    public PuzzlePackCell init()
    {
        if (!initCalled) {
            initCalled = true;
            super.init();
        }
        return this;
    }

    /**
     * Runs the base initialiser, then creates and adds the labels and the button. A second call
     * returns this without adding duplicate subviews.
     */
    public PuzzlePackCell initWithStyleReuseIdentifier(final int style, final String reuseIdentifier)
    {
        if (!initWithStyleReuseIdentifierCalled) {
            initWithStyleReuseIdentifierCalled = true;
            super.initWithStyleReuseIdentifier(style, reuseIdentifier);
            if (this != null) {
                // The labels share x 20, width 200 and height 14, with y at 3, 17 and 31. Since 3
                // + 14 = 17 and 17 + 14 = 31, they stack with no gap, and the last ends at 45.
                setPuzzle1(new UILabel(new Rect(new Rect(20,3,200,14))));
                final UILabel currentPuzzle1 = puzzle1();
                if (currentPuzzle1 != null)
                    currentPuzzle1.setFont(UIFont.boldSystemFontOfSize(12.0f));
                final UILabel currentPuzzle1TextLabel = puzzle1();
                if (currentPuzzle1TextLabel != null)
                    currentPuzzle1TextLabel.setTextColor(UIColor.colorWithRedGreenBlueAlpha(0.0f, 0.20784314f, 0.31764707f, 1.0f));
                final UILabel currentPuzzle1BackgroundLabel = puzzle1();
                if (currentPuzzle1BackgroundLabel != null)
                    currentPuzzle1BackgroundLabel.setBackgroundColor(UIColor.clearColor());
                final UIView currentContent = contentView();
                if (currentContent != null)
                    currentContent.addSubview(puzzle1());
                setPuzzle2(new UILabel(new Rect(new Rect(20,17,200,14))));
                final UILabel currentOther2 = puzzle2();
                if (currentOther2 != null)
                    currentOther2.setFont(UIFont.boldSystemFontOfSize(12.0f));
                final UILabel currentOther3 = puzzle2();
                if (currentOther3 != null) 
                    currentOther3.setTextColor(UIColor.colorWithRedGreenBlueAlpha(0.0f, 0.20784314f, 0.31764707f,1.0f));
                final UILabel currentOther4 = puzzle2();
                if (currentOther4 != null) 
                    currentOther4.setBackgroundColor(UIColor.clearColor());
                final UIView currentContent2 = contentView();
                if (currentContent2 != null) 
                    currentContent2.addSubview(puzzle2());
                setPuzzle3(new UILabel(new Rect(new Rect(20,31,200,14))));
                final UILabel currentOther5 = puzzle3();
                if (currentOther5 != null) 
                    currentOther5.setFont(UIFont.boldSystemFontOfSize(12.0f));
                final UILabel currentOther6 = puzzle3();
                if (currentOther6 != null) 
                    currentOther6.setTextColor(UIColor.colorWithRedGreenBlueAlpha(0.0f, 0.20784314f, 0.31764707f, 1.0f));
                final UILabel currentOther7 = puzzle3();
                if (currentOther7 != null) 
                    currentOther7.setBackgroundColor(UIColor.clearColor());
                final UIView currentContent3 = contentView();
                if (currentContent3 != null) 
                    currentContent3.addSubview(puzzle3());
                // The "buyButton_down" image is set for state 1 and "buyButton" for state 0.
                setBuyButton(UIButton.buttonWithType(0));
                final UIButton currentBuyButton = buyButton();
                if (currentBuyButton != null) 
                    currentBuyButton.setBackgroundImageForState(UIImage.imageNamed("buyButton_down"),1);
                final UIButton currentBuyButton2 = buyButton();
                if (currentBuyButton2 != null) 
                    currentBuyButton2.setBackgroundImageForState(UIImage.imageNamed("buyButton"),0);
                final UIButton currentBuyButton3 = buyButton();
                // The frame starts at x 215 and is 103 wide, so the right edge is at 318. It
                // starts at y 5 and is 36 high, so the bottom is at 41.
                if (currentBuyButton3 != null) 
                    currentBuyButton3.setFrame(new Rect(new Rect(215,5,103,36)));
                final UIView currentContent4 = contentView();
                if (currentContent4 != null) 
                    currentContent4.addSubview(buyButton());
                // Multiplying by 1.0 leaves every frame as it was; the button stays at
                // 215,5,103,36. A null content view makes the loop run over an empty list, and a
                // subview that is not a UIView would throw a ClassCastException.
                final UIView currentContent5 = contentView();
                // rescale every subview's frame (scale factor 1.0)
                for (final Object obj : (currentContent5 != null ? currentContent5.subviews() : Collections.EMPTY_LIST)) {
                    final UIView view = (UIView) obj;
                    if (view != null) {
                        final Rect r = new Rect(1.0f * (view != null ? view.frame() : null).origin.x,
                                1.0f * (view != null ? view.frame() : null).origin.y,
                                1.0f * (view != null ? view.frame() : null).size.width,
                                1.0f * (view != null ? view.frame() : null).size.height);
                        view.setFrame(r);
                    }
                }
            }
        }
        return this;
    }

    public UILabel puzzle1() {
        return puzzle1;
    }

    /**
     * Same release-old, retain-new rule as the other setters. An identical value is left alone.
     */
    public void setPuzzle1(final UILabel value) {
        if (puzzle1 != value) {
            NSObject.release(puzzle1);
            puzzle1 = value;
            NSObject.retain(puzzle1);
        }
    }
    public UILabel puzzle2() {
        return puzzle2;
    }

    public void setPuzzle2(final UILabel value) {
        if (puzzle2 != value) {
            NSObject.release(puzzle2);
            puzzle2 = value;
            NSObject.retain(puzzle2);
        }
    }
    public UILabel puzzle3() {
        return puzzle3;
    }

    public void setPuzzle3(final UILabel value) {
        if (puzzle3 != value) {
            NSObject.release(puzzle3);
            puzzle3 = value;
            NSObject.retain(puzzle3);
        }
    }

    public int packId() {
        return packId;
    }

    /**
     * Stores the value as given, with no range check, so negative or zero ids are kept.
     */
    public void setPackId(final int value) {
        packId = value;
    }

    public UIButton buyButton() {
        return buyButton;
    }

    public void setBuyButton(final UIButton value) {
        if (buyButton != value) {
            NSObject.release(buyButton);
            buyButton = value;
            NSObject.retain(buyButton);
        }
    }
}
