package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.ScreenMetrics;

/**
 * A TextView whose single-line text shrinks until it fits the view's width.
 */
public class S8AutoResizeTextView extends TextView {

	/**
	 * The init type is ignored; the context is the activity held by AppDelegatePal.
	 */
	public S8AutoResizeTextView(S8InitType initType) {
		super(AppDelegatePal.instance().activity());
	}

	public S8AutoResizeTextView(Context context) {
		super(context);
	}

	public S8AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public S8AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitTextToWidth(this, right - left);
	}

	/**
	 * Shrinks the text of a one-line view through ScreenMetrics when it is wider than the view.
	 */
	static void fitTextToWidth(TextView view, int width) {
		String text = view.getText().toString();
		float available = width - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
		if (view.getLineCount() <= 1 && available > 0 && view.getPaint().measureText(text) > available) {
			ScreenMetrics.adjustTextSizeToFitString(view, available, text, (int) (view.getTextSize() / ScreenMetrics.density()));
		}
	}
}
