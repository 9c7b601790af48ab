/*
 * A UILabel subtype whose init() runs the label's own init() once. The no-argument and attribute
 * constructors call init(), while the S8InitType constructor leaves that to the caller.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belratix.base.pal.S8InitType;

public class UITextView extends UILabel {
    private boolean _UITextView_init = false;

    public UITextView(S8InitType t) {
        super(t);
    }

    public UITextView() {
        super(S8InitType.Never);
        init();
    }

    public UITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UITextView init() {
        if (!_UITextView_init) {
            // The flag is set before super.init() so that a nested or repeated call returns
            // without running setup again.
            _UITextView_init = true;
            super.init();
        }
        return this;
    }
}
