/*
 * Button form of GLView whose title, title color and click listener are set through native
 * methods.
 */
package com.belratix.base.pal.s8ui;

import android.view.View;

import com.belratix.base.pal.view.UIColor;

public class GLButton extends GLView
{
    public native void setTitle(String title, int colorarg);
    public native void setTitleColor(UIColor color, int constate);
    public native void setClickedTarget(View.OnClickListener onClickListener);
}
