/*
 * A label base with three constructors: the no-argument one and the Android context/attributes one
 * run init() straight away, while the S8InitType one leaves setup to the caller. init() runs the
 * parent's setup only once.
 */
package com.belratix.base.view.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.UILabel;

public class S8LabelBase extends UILabel
{
    private boolean _S8LabelBase_init = false;
    public S8LabelBase(S8InitType iniType){
        super(iniType);
    }
    
    public S8LabelBase(){
        super(S8InitType.Never);
        init();
     }
	public S8LabelBase(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
	}
	public S8LabelBase init() {
        if (!_S8LabelBase_init){
            _S8LabelBase_init = true;
            super.init();
        }
		return this;
	}
    
    /**
     * Gives access to the parent's drawTextInRect even from a subclass that overrides it.
     */
    public void superDrawTextInRect(Rect rect)
    {
        super.drawTextInRect(rect);
    }
}
