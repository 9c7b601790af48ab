/*
 * A label that, once set up, opts into the custom font unless its content mode is 8, hands itself
 * to the shared font helper, rescales its font, and localizes text that starts with "S_". init()
 * and initWithCoder(coder) each run initDefaults() at most once, guarded by separate flags. Text
 * set later through setText is likewise resolved through the main bundle when it carries the "S_"
 * prefix; any other text passes through unchanged.
 */
package com.belratix.base.view.utils;

import com.belratix.app.CustomFontHelper;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.view.NSCoder;
import com.belratix.base.pal.view.UIFont;
import com.belratix.base.pal.view.UILabel;

public class S8Label extends UILabel
{
    private boolean _S8Label_init;
    private boolean _S8Label_initWithCoder;
    protected boolean _useCustomFont;
    protected boolean forcedScale;

    public S8Label(S8InitType iniType){
        super(iniType);
    }
    
    public S8Label(NSCoder coder){
		super(S8InitType.Never);
		this.initWithCoder(coder);
	}
    public S8Label initWithCoder(NSCoder coder){
        if (!_S8Label_initWithCoder){
            _S8Label_initWithCoder = true;
        	super.initWithCoder(coder);
            initDefaults();
        }
        return this;
    }
    
    public S8Label(){
        super(S8InitType.Never);
        init();
     }
    
	public S8Label init() {
        if (!_S8Label_init){
            _S8Label_init = true;
            super.init();
            initDefaults();
        }
		return this;
	}
    
    /**
     * The helper font is applied before scaleFont so the scaling works on the helper's font, not
     * the original one.
     */
    public void initDefaults()
    {
        _useCustomFont = false;
        forcedScale = false;
        
        if(contentMode() != 8)
        {
            _useCustomFont = true;
        }
        
        setHelperFont(this);
        scaleFont();
        
        String prefix = text() != null && text().length() >= 2 ? text().substring(0, 2) : null;
        
        // Check for Localizations
        if((text() != null ? text().length() : 0) >= 2 && prefix != null && prefix.equals("S_"))
        {
            // This goes through the overridden setText, so the localized result is checked for the
            // prefix again; without a main bundle the text becomes null.
            setText(NSBundle.mainBundle() != null ? NSBundle.mainBundle().localizedStringForKeyValueTable(text(),"",null) : null);
        }
    }
    
    /**
     * Runs once per label; afterwards scaleFactor returns 1.0 through its first branch.
     */
    public void forceScaleFont()
    {
        if(!forcedScale)
        {
            forcedScale = true;
            scaleFont();
            setNeedsDisplay();
        }
    }
    
    public void scaleFont()
    {
        UIFont oldFont = font();
        // The size is pointSize times scaleFactor, truncated to int; every branch of scaleFactor
        // returns 1.0, so 14.5 becomes 14, and a missing font gives a null name and size 0.
        setFont(UIFont.fontWithNameSize(font() != null ? font().fontName() : null,
                                        (int)((oldFont != null ? oldFont.pointSize() : 0.0f) * scaleFactor())));
    }
    
    public float scaleFactor()
    {
        if (forcedScale) {
            return 1.0f;
        }
        
        boolean autoresize = (autoresizingMask() & 0x12) != 0;
        
        if (autoresize) {
            return 1.0f;
        }
        else {
            return 1.0f;
        }
    }
    public void setHelperFont(S8Label label)
    {
        if (useCustomFont()) {
            // The helper is called through reflection by selector name, and the call is skipped
            // when no helper instance exists.
            CustomFontHelperBase customFontHelper = CustomFontHelper.instance();
            if (customFontHelper != null) {
                ReflectionUtilPal.performSelectorWithObject(customFontHelper, "setLabelFont:",label);
            }
        }

    }
    
    public void setText (String text){
        // For example, "S_TITLE" is passed whole as the lookup key, while null or one-character
        // text skips the lookup.
        String prefix = text != null && text.length() >= 2 ? text.substring(0, 2) : null;
        
        // Check for Localizations
        if((text != null ? text.length() : 0) >= 2 && prefix != null && prefix.equals("S_"))
        {
            text = (NSBundle.mainBundle() != null ? NSBundle.mainBundle().localizedStringForKeyValueTable(text,"",null) : null);
        }
        
        super.setText(text);
    }
    
    public boolean useCustomFont() {
        return _useCustomFont;
    }
    
}
