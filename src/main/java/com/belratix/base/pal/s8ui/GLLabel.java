/*
 * Label form of GLView whose text color, stroke color and width, font and multiline mode are set
 * through native methods.
 */
package com.belratix.base.pal.s8ui;

import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIFont;

public class GLLabel extends GLView
{
    public native void setTextColor(UIColor color);
    public native void setStrokeColor(UIColor color);
    public native void setFont(UIFont font);
    public native void setMultiline(boolean multiline);
    public native void setStrokeWidth(float width);
}
