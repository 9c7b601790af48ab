/*
 * Label subclass whose setHelperFont gives another S8Label the Montserrat font at its current
 * point size, but only when that label reports useCustomFont.
 */
package com.belratix.app;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.view.UIFont;
import com.belratix.base.view.utils.S8Label;

public class S8HeaderLabel extends S8Label
{
    private boolean initCalled = false;

    public S8HeaderLabel(S8InitType initType) {
        super(initType);
    }
    public S8HeaderLabel() {
        super(S8InitType.Never);
        init();
    }

    public S8HeaderLabel init() {
        if (!initCalled) {
            initCalled = true;
            super.init();
        }
        return this;
    }

    /**
     * A label with no font gets size 0.0. If the named font cannot be created, the label keeps its
     * current font.
     */
    public void setHelperFont(S8Label other)
    {
        if (other != null && other.useCustomFont()) {
            UIFont currentFont = other != null ? other.font() : null;
            UIFont font = UIFont.fontWithNameSize("Montserrat",
                    1.f* (currentFont != null ? currentFont.pointSize() : 0.0f));
            if (font != null && other != null) other.setFont(font);
        }
    }
}
