/*
 * Holds one named set of colors for a word grid, its labels and its icons, filled from a
 * dictionary. assignFromDictionary reads the scheme id and one nested dictionary per color. It
 * turns each nested dictionary into a UIColor through constructColorFrom and stores it through the
 * matching setter. Every setter uses the same retain and release pattern, so the object holds a
 * retain on each value it stores. Callers should go through the setters rather than the protected
 * fields to keep those counts balanced.
 */
package com.belratix.app;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.view.UIColor;

public class ColorScheme
     implements Deallocable
{    
    protected String schemeId;
    public String schemeId() { return schemeId; }
    /**
     * Release and retain run only when a different reference arrives. Assigning the same object
     * again leaves its count untouched, so a value still being stored is never released.
     */
    public void setSchemeId(String v_) { if (schemeId != v_) {NSObject.release(schemeId);NSObject.retain(v_);} schemeId = v_; }
    
    protected UIColor gridBackgroundColor;
    public UIColor gridBackgroundColor() { return gridBackgroundColor; }
    public void setGridBackgroundColor(UIColor v_) { if (gridBackgroundColor != v_) {NSObject.release(gridBackgroundColor);NSObject.retain(v_);} gridBackgroundColor = v_; }
    
    protected UIColor gridFoundWordFillColor;
    public UIColor gridFoundWordFillColor() { return gridFoundWordFillColor; }
    public void setGridFoundWordFillColor(UIColor v_) { if (gridFoundWordFillColor != v_) {NSObject.release(gridFoundWordFillColor);NSObject.retain(v_);} gridFoundWordFillColor = v_; }
    
    protected UIColor gridHighlightWordBorderColor;
    public UIColor gridHighlightWordBorderColor() { return gridHighlightWordBorderColor; }
    public void setGridHighlightWordBorderColor(UIColor v_) { if (gridHighlightWordBorderColor != v_) {NSObject.release(gridHighlightWordBorderColor);NSObject.retain(v_);} gridHighlightWordBorderColor = v_; }
    
    protected UIColor gridHighlightWordFillColor;
    public UIColor gridHighlightWordFillColor() { return gridHighlightWordFillColor; }
    public void setGridHighlightWordFillColor(UIColor v_) { if (gridHighlightWordFillColor != v_) {NSObject.release(gridHighlightWordFillColor);NSObject.retain(v_);} gridHighlightWordFillColor = v_; }
    

    protected UIColor labelBackgroundColor;
    public UIColor labelBackgroundColor() { return labelBackgroundColor; }
    public void setLabelBackgroundColor(UIColor v_) { if (labelBackgroundColor != v_) {NSObject.release(labelBackgroundColor);NSObject.retain(v_);} labelBackgroundColor = v_; }
    
    protected UIColor labelTextColor;
    public UIColor labelTextColor() { return labelTextColor; }
    public void setLabelTextColor(UIColor v_) { if (labelTextColor != v_) {NSObject.release(labelTextColor);NSObject.retain(v_);} labelTextColor = v_; }

    protected UIColor iconBackgroundColor;
    public UIColor iconBackgroundColor() { return iconBackgroundColor; }
    public void setIconBackgroundColor(UIColor v_) { if (iconBackgroundColor != v_) {NSObject.release(iconBackgroundColor);NSObject.retain(v_);} iconBackgroundColor = v_; }    

    
    /**
     * Red, green and blue are read on a 0 to 255 scale and divided by 255, while alpha is passed
     * through unscaled. For example, red 255, green 128, blue 0 and alpha 1 give 1.0, about 0.502,
     * 0.0 and 1. A null dictionary yields zero for all four components.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static UIColor constructColorFrom(StormHashMap colorDict)
    {
        float red = colorDict!=null ? colorDict.getFloat("red") : 0;
        float green = colorDict!=null ? colorDict.getFloat("green") : 0;
        float blue = colorDict!=null ? colorDict.getFloat("blue") : 0;
        float alpha = colorDict!=null ? colorDict.getFloat("alpha") : 0;
        if (red == 0)
            red = 0;
        if (green == 0)
            green = 0;
        if (blue == 0)
            blue = 0;
        if (alpha == 0)
            alpha = 0;
        
        return UIColor.colorWithRedGreenBlueAlpha(red/255,green/255,blue/255,alpha);
    }
    
    
    /**
     * Every field is replaced in turn, so a null dictionary clears the id and sets each color to
     * all-zero components rather than keeping earlier values. The result is always true.
     */
    public boolean assignFromDictionary(StormHashMap dict)
    {
        setSchemeId(dict!=null ? dict.getString("schemeId") : null);
        setGridBackgroundColor(constructColorFrom(dict!=null ? dict.getDictionary("gridBackgroundColor") : null));
        setGridFoundWordFillColor(constructColorFrom(dict!=null ? dict.getDictionary("gridFoundWordFillColor") : null));
        setGridHighlightWordBorderColor(constructColorFrom(dict!=null ? dict.getDictionary("gridHighlightWordBorderColor") : null));
        setGridHighlightWordFillColor(constructColorFrom(dict!=null ? dict.getDictionary("gridHighlightWordFillColor") : null));
        setLabelBackgroundColor(constructColorFrom(dict!=null ? dict.getDictionary("labelBackgroundColor") : null));
        setLabelTextColor(constructColorFrom(dict!=null ? dict.getDictionary("labelTextColor") : null));
        setIconBackgroundColor(constructColorFrom(dict!=null ? dict.getDictionary("iconBackgroundColor") : null));
        return true;
    }

    /**
     * Guards init so that calls after the first do nothing.
     */
    private boolean _ColorScheme_init = false;

    /**
     * Skips init, so a caller using this constructor must call init itself.
     */
    public ColorScheme(S8InitType t) { super(); }
    public ColorScheme() { super(); init(); }
    public ColorScheme init()
    {
        if (!_ColorScheme_init) {
            _ColorScheme_init = true;
        }
        return this;
    }    

    @Override
    public void dealloc()
    {
    }
}
