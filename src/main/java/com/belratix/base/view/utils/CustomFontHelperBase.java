/*
 * Provides one lazily created shared helper through which buttons, labels and header labels are
 * passed to have their fonts set. instance() builds it with the constructor that skips setup and
 * then calls init(), which only sets a guard flag, so repeated init() calls do nothing further.
 */
package com.belratix.base.view.utils;

import com.belratix.app.S8HeaderLabel;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UILabel;

public class CustomFontHelperBase implements Deallocable
{
    private static CustomFontHelperBase sharedInstance = null;
    public static CustomFontHelperBase instance(){
        if (sharedInstance == null){
            sharedInstance = new CustomFontHelperBase(S8InitType.Never).init();
        }        
        return sharedInstance;
    }
    /**
     * Guard that lets init() run its body once per object.
     */
    private boolean _CustomFontHelperBase_init = false;
    /**
     * Does no setup and leaves the guard false; callers follow it with init(), as instance() does.
     */
    public CustomFontHelperBase(S8InitType iniType){
    }
    
    public CustomFontHelperBase(){
        init();
 
     }
	public CustomFontHelperBase init() {
        if (!_CustomFontHelperBase_init){
            _CustomFontHelperBase_init = true;
        }
		return this;
	}
	
    public void setButtonFont(UIButton button)
    {
	}    
    
    public void setLabelFont(UILabel label)
    {
	}
    
    public void setHeaderFont(S8HeaderLabel label)
    {
	}
    
    public void setTitleFont(S8Label label){
    }
    
    public void setMenuFont(S8Label label){
    }
    
    public void setTabFont(S8Label label){
    }
    
    
	public void dealloc() {

	}

}
