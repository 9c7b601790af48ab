/*
 * Static helpers for an affine transform API: both factory methods return null, and setTransform
 * only casts the given view to an Android View.
 */
package com.belratix.base.pal.animation;

import android.view.View;

import com.belratix.base.pal.view.UIView;

public class CGAffine {
    public static CGAffine transformMakeTranslation(float x, float y) {
        return null;
    }

    public static void setTransform(UIView view, CGAffine transform) {
        View av = (View) view;
    }

    public static CGAffine transformMakeRotation(float angle) {
        return null;
    }
}
