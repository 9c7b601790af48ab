/*
 * Application-level font helper that adds only a one-time init guard on top of
 * CustomFontHelperBase, whose own setup runs through super.init.
 */
package com.belratix.app;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.view.utils.CustomFontHelperBase;

public class CustomFontHelper
     extends CustomFontHelperBase
{    
    private boolean _CustomFontHelper_init = false;

    /**
     * Leaves init to the caller.
     */
    public CustomFontHelper(S8InitType t) { super(t); }
    public CustomFontHelper() { super(S8InitType.Never); init(); }
    public CustomFontHelper init()
    {
        if (!_CustomFontHelper_init) {
            _CustomFontHelper_init = true;
            super.init();
        }
        return this;
    }    
}
