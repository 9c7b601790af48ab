/*
 * Android Animation subclass that adds nothing to its base class.
 */
package com.belratix.base.pal.animation;

import android.view.animation.Animation;

public class CenterScaleAnimation extends Animation {
}
