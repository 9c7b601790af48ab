/*
 * A label that sends its font and text to the button that owns it instead of to itself. The
 * button's text is the single copy, and the font is cached on the label.
 */
package com.belratix.base.pal.view;

import android.graphics.Typeface;
import android.util.TypedValue;

import com.belratix.base.pal.util.ScreenMetrics;

public class UITitleLabelHelper extends UILabel {
    protected UIButton parentButton;

    public UITitleLabelHelper(UIButton _parent) {
        parentButton = _parent;
    }
	 public void setFont(UIFont font_)
	 {
	        if (font_ != null)
	        {
	            font = font_;
	            
	        //Update typeface
	            Typeface tf = font.typeface();
	            // Null fonts are ignored. The bold and italic flags are OR-ed into one style, and
	            // the size is pointSize times the screen scale in dip (12 × 1.5 gives 18). The
	            // button is then marked as already scaled so the scaling is not applied twice.
	            parentButton.setTypeface(tf, (font.bold() ? Typeface.BOLD : Typeface.NORMAL) | (font.italic() ? Typeface.ITALIC : Typeface.NORMAL));
	        //Update size
	            parentButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.pointSize() * ScreenMetrics.scale());
	        // Mark the font size as already scaled
	            parentButton.getExtraConfigs().setValueForKey(true, UIView.FontSizeHasBeenAdjustedForScale);
	        }
	 }

     public String text()
     {
         return parentButton.text();
     }

     public void setText(String text_)
     {
         if (text_ != null)
         {
        	 parentButton.setText(text_);
         }
     }  
	 /**
	  * When no font has been set, one is built from the button's current text size, which Android
	  * reports in pixels, and cached for later calls.
	  */
	 public UIFont font()
     {
         if (font == null)
         {
             font = new UIFont(parentButton.getTextSize());
         }
         return font;
     }
}
