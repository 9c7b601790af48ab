/*
 * Keeps process-wide static screen state and uses it to scale Android views that were laid out for
 * a fixed 480x320 landscape design. setDisplayMetrics has to run first, because it derives the
 * pixel size, density and scale factors that every later scaling method reads; until then scale is
 * 1 and the native size is 0. Orientation is stored separately and only swaps which fixed design
 * dimension or scale the oriented getters report. adjustViewGroup walks a view tree depth first
 * and scales each view's positive margins, positive sizes, padding and text size by scale(). It
 * relies on flags kept on UIView instances so that views of that type are not scaled twice.
 */
package com.belratix.base.pal.util;

import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.UIView;

/*
 All Screen dimensions are in landscape
 enabled orientation refers to what the device is displaying. 

 such as    (width, height)
 landscape: (480, 320)
 portrait:  (320, 480)

 */

public class ScreenMetrics {

    /**
     * In landscape. Width is large side. Constant despite orientation. this is
     * primitive in the sense that other screen scale functions create scales
     * from these numbers
     */
    private static final float primitiveWidth = 480;

    /**
     * In landscape. Height is small side. Constant despite orientation
     */
    private static final float primitiveHeight = 320;

    /**
     * Holds the same value as primitiveWidth and is returned unchanged by largestDimension().
     */
    private static final float largestDimension = 480;

    /**
     * Stays null until setDisplayMetrics runs, and isLowDevice checks for that null.
     */
    private static DisplayMetrics displayMetrics;

    public static final int DevicePerformanceLevelTypeLow = 1;
    public static final int DevicePerformanceLevelTypeMid = 2;
    public static final int DevicePerformanceLevelTypeHigh = 3;

    /**
     * Every setDisplayMetrics call resets this to the mid level.
     */
    private static int gDevicePerformanceLevel = DevicePerformanceLevelTypeMid;

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static void setDisplayMetrics(DisplayMetrics dm) {
        // This must be called before any scaling or native-size method is used. The fields of dm
        // are read once here, so later changes to that object do not update the derived values.
        displayMetrics = dm;

        density = displayMetrics.density;

        // Taking max and min makes the result independent of orientation, because the long side
        // always becomes nativeWidth.
        nativeWidth = Math.max(dm.widthPixels, dm.heightPixels);
        nativeHeight = Math.min(dm.widthPixels, dm.heightPixels);

        // Each scale is density-independent pixels per design unit. For 1280x800 pixels at density
        // 2, widthScale is 1280/480/2 ≈ 1.333 and heightScale is 800/320/2 = 1.25.
        widthScale = nativeWidth / primitiveWidth / density;
        heightScale = nativeHeight / primitiveHeight / density;

        // The smaller factor is used so that the whole 480x320 design fits on both axes, which
        // gives 1.25 in the example above.
        scale = Math.min(widthScale, heightScale);

        gDevicePerformanceLevel = DevicePerformanceLevelTypeMid;

    }

    public static DisplayMetrics displayMetrics() {
        return displayMetrics;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int OrientationPortrait = 1;
    public static final int OrientationPortraitUpsideDown = 2;
    public static final int OrientationLandscapeRight = 3;
    public static final int OrientationLandscapeLeft = 4;

    /**
     * Defaults to landscape right. setOrientation and setOrientationPal store any int without
     * checking it against the four constants.
     */
    private static int orientation = OrientationLandscapeRight;

    public static int orientation() {
        return orientation;
    }

    public static int currentOrientation() {
        return orientation;
    }

    public static void setOrientation(int o) {
        orientation = o;
    }

    public static void setOrientationPal(int o) {
        orientation = o;
    }

    /**
     * Any value other than the two landscape constants, unknown ones included, counts as portrait
     * for every oriented getter.
     */
    public static boolean orientationIsLandscape() {
        return (orientation == OrientationLandscapeLeft)
                || (orientation == OrientationLandscapeRight);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Width is always the primitiveWidth and height is always primitiveHeight
    // even if device is upside down and portrait

    public static float width() {
        return primitiveWidth;
    }

    public static float height() {
        return primitiveHeight;
    }

    /**
     * These are pixels, long side and short side, and both stay zero until setDisplayMetrics runs.
     */
    private static float nativeWidth = 0;
    private static float nativeHeight = 0;

    public static float nativeWidth() {
        return nativeWidth;
    }

    public static float nativeHeight() {
        return nativeHeight;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // oriented is same as the above but flipped if device is portrait

    public static float orientedWidth() {
        return orientationIsLandscape() ? width() : height();
    }

    public static float orientedHeight() {
        return orientationIsLandscape() ? height() : width();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    private static float widthScale = 1.0f;
    private static float heightScale = 1.0f;
    /**
     * With these defaults of 1, views stay unscaled if the adjust methods run before
     * setDisplayMetrics.
     */
    private static float scale = 1.0f;

    public static float scale() {
        return scale;
    }

    public static float widthScale() {
        return widthScale;
    }

    public static float heightScale() {
        return heightScale;
    }

    /**
     * In portrait the width and height factors swap, because the device's short side is then
     * horizontal.
     */
    public static float orientedWidthScale() {
        return orientationIsLandscape() ? widthScale : heightScale;
    }

    public static float orientedHeightScale() {
        return orientationIsLandscape() ? heightScale : widthScale;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static Rect rect() {
        return new Rect(0f, 0f, width(), height());
    }

    public static Rect flippedRect() {
        return new Rect(0f, 0f, height(), width());
    }

    /*
     * rect size based on the orientation of the device. Whereas rect() will
     * be in landscape for an upside down portrait device, this will return a
     * portrait size
     */
    public static Rect orientedRect() {
        return (orientationIsLandscape()) ? rect() : flippedRect();
    }

    /**
     * Returns the full device size in density-independent units instead of the fixed design size.
     * With 1280x800 pixels at density 2 this is 640x400 in landscape and 400x640 otherwise.
     */
    public static Rect orientedFullScreenRect() {
        return (orientationIsLandscape()) ? new Rect(0f, 0f, nativeWidth
                / density, nativeHeight / density) : new Rect(0f, 0f, nativeHeight
                / density, nativeWidth / density);
    }

    /*
     * @return a rect that begins at 0,0 and has the width of the iphone in
     * landscape mode
     */
    public static Rect iphoneLandscapeRect() {
        return ScreenMetrics.rect();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * center of the screen based on orientation
     */
    public static CGPoint center() {
        // The int cast applies to the oriented size before halving, so the point is (240, 160) in
        // landscape and (160, 240) in portrait.
        return new CGPoint((int) orientedWidth() / 2,
                (int) orientedHeight() / 2);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * width/height for landscape orientation
     */
    public static float landscapeAspect() {
        return (width() / height());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String platform() {
        return "Android";
    }

    public static String screenDimensionsString() {
        // eg: 320_480
        String platform;
        // %.0f prints the oriented design size with no decimals, giving 480_320 in landscape and
        // 320_480 in portrait.
        platform = String.format("%.0f_%.0f", orientedWidth(),
                orientedHeight());
        return platform;
    }

    public static float largestDimension() {
        return largestDimension;
    }

    public static int devicePerformanceLevel() {
        return gDevicePerformanceLevel;
    }

    public static boolean isRetina4Display() {
        return false;
    }

    private static float density = 1.0f;

    public static float density() {
        return density;
    }

    /**
     * Shrinks the font one point at a time until the text fits maxLabelWidth. Measuring uses a
     * copy of the label's paint, so the label is left untouched during the search. The measured
     * width is multiplied by density before each comparison. For example, if the text measures 100
     * at size 20 with density 2, then 200 exceeds a limit of 150 and size 19 is tried next. A
     * start size of 4 or less is applied as it is.
     */
    public static void adjustTextSizeToFitString(TextView label,
                                                 float maxLabelWidth, String string, int defaultFontSize) {
        float density = ScreenMetrics.density();
        Paint paint = new Paint();
        paint.set(label.getPaint());
        float labelWidth = maxLabelWidth;
        while (true) {
            paint.setTextSize(defaultFontSize);
            float size = paint.measureText(string);
            size = size * density;
            // stop once the text fits or the minimum font size is reached
            if (size <= labelWidth || defaultFontSize <= 4) {
                break;
            }
            defaultFontSize--;
        }
        // The single-argument setTextSize reads the value in scaled-pixel units, not the raw pixel
        // units the paint was measured with.
        label.setTextSize(defaultFontSize);

    }

    /**
     * Children are handled before their parent. The recursion also runs under a UIView that is
     * already marked as adjusted, so children added later to an adjusted tree still get scaled.
     */
    public static void adjustViewGroup(View v) {
        // The view of the imported ad-view type and its whole subtree keep their own size.
        if (v instanceof AppLovinAdView)
            return;

        if (v instanceof ViewGroup) {

            int numOfChildren = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < numOfChildren; i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                adjustViewGroup(child);
            }
        }

        if (v instanceof UIView) {
            UIView uiView = (UIView) v;
            // On the second and later passes over a UIView, margins, size and padding are skipped,
            // and only a font that is still unflagged gets scaled. Views that are not UIView carry
            // no flag, so they are rescaled on every call.
            if (uiView.getExtraConfigs().getBoolean(
                    UIView.LayoutHasBeenAdjustedForScale)) {
                if (v instanceof TextView) {
                    if (!((UIView) v).getExtraConfigs().getBoolean(
                            UIView.FontSizeHasBeenAdjustedForScale)) {
                        // getTextSize is in pixels, and the result is set back in pixels
                        // multiplied by scale.
                        float currentTextSize = ((TextView) v).getTextSize();
                        ((UIView) v).getExtraConfigs()
                                .setValueForKey(true,
                                        UIView.FontSizeHasBeenAdjustedForScale);
                        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                currentTextSize * scale());
                    }
                }
                return;
            } else {
                // The flag is set on the first pass, which then falls through to scale the
                // position and size below.
                uiView.getExtraConfigs().setValueForKey(true,
                        UIView.LayoutHasBeenAdjustedForScale);
            }
        }

        adjustViewPosition(v);
        adjustViewSize(v);
    }

    public static void adjustViewPosition(View v) {
        adjustViewPosition(v, true, true, true, true);
    }

    /**
     * Only margins above zero are scaled, so zero and negative margins keep their values. Results
     * are truncated, so a margin of 10 at scale 1.25 becomes 12. Views whose layout params are not
     * MarginLayoutParams are left unchanged.
     */
    public static void adjustViewPosition(View v, boolean adjustLeftMargin,
                                          boolean adjustTopMargin, boolean adjustRightMargin,
                                          boolean adjustBottomMargin) {
        float oWidthScale, oHeightScale;
        if (orientationIsLandscape()) {
            oWidthScale = scale();
            oHeightScale = scale();
        } else {
            oWidthScale = scale();
            oHeightScale = scale();
        }
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            ViewGroup.MarginLayoutParams viewLayoutParams = ((ViewGroup.MarginLayoutParams) v
                    .getLayoutParams());

            if (adjustLeftMargin) {
                if (viewLayoutParams.leftMargin > 0) {
                    viewLayoutParams.leftMargin = (int) (viewLayoutParams.leftMargin * oWidthScale);
                }
            }

            if (adjustTopMargin) {
                if (viewLayoutParams.topMargin > 0) {
                    viewLayoutParams.topMargin = (int) (viewLayoutParams.topMargin * oHeightScale);
                }
            }

            if (adjustRightMargin) {
                if (viewLayoutParams.rightMargin > 0) {
                    viewLayoutParams.rightMargin = (int) (viewLayoutParams.rightMargin * oWidthScale);
                }
            }

            if (adjustBottomMargin) {
                if (viewLayoutParams.bottomMargin > 0) {
                    viewLayoutParams.bottomMargin = (int) (viewLayoutParams.bottomMargin * oHeightScale);
                }
            }

            // Setting the params back asks the view to lay out again with the new margins.
            v.setLayoutParams(viewLayoutParams);
        }
    }

    public static void adjustViewSize(View v) {
        // This is also false when the view has no layout params yet.
        if (v.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            ViewGroup.LayoutParams viewLayoutParams = v.getLayoutParams();

            // The positive check leaves MATCH_PARENT and WRAP_CONTENT untouched, because both are
            // negative constants.
            if (viewLayoutParams.width > 0) {
                viewLayoutParams.width = (int) (viewLayoutParams.width * scale());
            }

            if (viewLayoutParams.height > 0) {
                viewLayoutParams.height = (int) (viewLayoutParams.height * scale());
            }
            v.setLayoutParams(viewLayoutParams);
        }

        // Padding and font are scaled after the size, for whichever of TextView or ImageView the
        // view is.
        adjustTextView(v);
        adjustImageView(v);
    }

    /**
     * For a text view that is a UIView, the font is scaled once, guarded by
     * FontSizeHasBeenAdjustedForScale, while other text views keep their font. Padding is scaled
     * on every call and truncated to int.
     */
    public static void adjustTextView(View v) {
        if (v instanceof TextView) {
            if (v instanceof UIView) {
                if (!((UIView) v).getExtraConfigs().getBoolean(
                        UIView.FontSizeHasBeenAdjustedForScale)) {
                    float currentTextSize = ((TextView) v).getTextSize();
                    ((UIView) v).getExtraConfigs()
                            .setValueForKey(true,
                                    UIView.FontSizeHasBeenAdjustedForScale);
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            currentTextSize * scale());
                }
            }
            int left = (int) (((TextView) v).getPaddingLeft() * scale());
            int top = (int) (((TextView) v).getPaddingTop() * scale());
            int right = (int) (((TextView) v).getPaddingRight() * scale());
            int bottom = (int) (((TextView) v).getPaddingBottom() * scale());
            ((TextView) v).setPadding(left, top, right, bottom);
        }
    }

    /**
     * Scales each padding side by scale() and truncates it, with no once-only flag, so every
     * adjustViewSize call scales it again.
     */
    public static void adjustImageView(View v) {
        if (v instanceof ImageView) {
            int left = (int) (((ImageView) v).getPaddingLeft() * scale());
            int top = (int) (((ImageView) v).getPaddingTop() * scale());
            int right = (int) (((ImageView) v).getPaddingRight() * scale());
            int bottom = (int) (((ImageView) v).getPaddingBottom() * scale());
            ((ImageView) v).setPadding(left, top, right, bottom);
        }
    }

    /**
     * Because && binds tighter than ||, an API level below GINGERBREAD_MR1 alone marks the device
     * as low, even when no metrics were set. Otherwise the metrics must be set and densityDpi must
     * be at or below DENSITY_MEDIUM.
     */
    public static boolean isLowDevice() {
        if (displayMetrics != null && displayMetrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            return true;
        }
        return false;
    }
}
