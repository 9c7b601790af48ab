/*
 * UILabel subclass whose gradient and stroke setters have empty bodies, so text renders as a plain
 * label and setText passes straight to the superclass. The S8InitType constructor implicitly calls
 * UILabel's no-argument constructor.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;

public class FXLabel extends UILabel {
	public FXLabel(Context context) {
		super(context);
	}

	public FXLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FXLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	public FXLabel(S8InitType param) {
	}


	public void setGradientStartColor(UIColor color1) {
	}

	public void setGradientEndColor(UIColor color2) {
	}

	public void setGradientStartPoint(CGPoint point) {
	}

	public void setGradientEndPoint(CGPoint point) {
	}

	public void setStrokeColor(UIColor strokeColor) {
	}

	public void setStrokeWidth(double strokeWidth) {
	}

	public void setText(String text) {
		super.setText(text);
	}
}
