package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.belratix.base.pal.AppDelegatePal;

/**
 * A Button whose one-line title shrinks until it fits the button's width.
 */
public class S8AutoResizeButton extends Button {

	/**
	 * The context is the activity held by AppDelegatePal.
	 */
	public S8AutoResizeButton() {
		super(AppDelegatePal.instance().activity());
	}

	public S8AutoResizeButton(Context context) {
		super(context);
	}

	public S8AutoResizeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public S8AutoResizeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		S8AutoResizeTextView.fitTextToWidth(this, right - left);
	}
}
