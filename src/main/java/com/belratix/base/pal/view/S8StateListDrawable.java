package com.belratix.base.pal.view;

import android.graphics.drawable.StateListDrawable;

/**
 * The framework's StateListDrawable, inflated from a selector that S8LayoutInflater reads.
 */
public class S8StateListDrawable extends StateListDrawable {
}
