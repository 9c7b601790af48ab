/*
 * Makes an Android text button answer to the UIView interface and to button calls keyed by control
 * state. Titles, title colors and background images live in Android's own state machinery: text
 * for the normal state, a rebuilt ColorStateList for colors, and a StateListDrawable for images.
 * Image names are also kept per state, so backgroundImageForState can load them again by name.
 * setTitleForState and setBackgroundImageForState check the thread first; off the main thread they
 * hand the call to UIManager's queue instead of touching the view. Geometry, tag, visibility,
 * alpha and background color go to UIViewUtil, and clicks reach a target through a reflective
 * selector call.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.util.UIEvent;
import com.belratix.base.pal.util.ViewUtil_Pal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.belratix.base.pal.view.UITableViewCell.UIButtonTypeCustom;
import static com.belratix.base.pal.view.UITableViewCell.UIControlStateDisabled;
import static com.belratix.base.pal.view.UITableViewCell.UIControlStateHighlighted;
import static com.belratix.base.pal.view.UITableViewCell.UIControlStateNormal;
import static com.belratix.base.pal.view.UITableViewCell.UIControlStateSelected;

public class UIButton extends S8AutoResizeButton implements UIView<UIButton> {

    /**
     * Scale applied to the shadow radius and offsets read from XML. For example,
     * android:shadowRadius="-3" becomes 3 × 2.2 = 6.6, and shadowDx="1" becomes 2.2.
     */
    private static final float SHADOW_MULTIPLIER = 2.2f;
    protected UITitleLabelHelper titleLabelHelper;
    protected UIEdgeInsets contentEdgeInsets;
    protected UIEdgeInsets titleEdgeInsets;
    protected UIEdgeInsets imageEdgeInsets;
    /**
     * Maps a control state to an image name. It is written only by setBackgroundImageForState and
     * read by backgroundImageForState; a state never set has no entry.
     */
    protected Map<Integer, String> uiImageNameForState = new HashMap<Integer, String>();
    /**
     * Held for state() and setState() only.
     */
    protected int buttonState;


    public UIButton(Context context) {
        super(context);
        init();
    }


    /**
     * Unlike the other constructors, this one reads attrs directly, so it needs a non-null
     * attribute set.
     */
    public UIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // parse shadow properties
        String xmlShadowColor = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "shadowColor");
        // A shadow is applied only when android:shadowColor is present and longer than three
        // characters. A resource reference is resolved through getResources. Otherwise the raw
        // text goes to Color.parseColor, which throws IllegalArgumentException for a value it
        // cannot parse.
        if (xmlShadowColor != null && xmlShadowColor.length() > 3) {
            int shadowColorRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "shadowColor", 0);
            UIColor shadowColor = new UIColor(shadowColorRes != 0 ? getResources().getColor(shadowColorRes) : Color.parseColor(xmlShadowColor));
            float shadowRadius = SHADOW_MULTIPLIER * Math.abs(attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "shadowRadius", 0));
            float shadowDX = SHADOW_MULTIPLIER * attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "shadowDx", 0);
            float shadowDY = SHADOW_MULTIPLIER * attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "shadowDy", 0);
            setShadowLayer(shadowRadius, shadowDX, shadowDY, shadowColor.color());
        }

        // Padding is reset to zero unless ViewUtil_Pal.checkForPresetPadding reports true for
        // these attributes.
        if (!ViewUtil_Pal.checkForPresetPadding(attrs)) {
            setPadding(0, 0, 0, 0);
        }
    }


    public UIButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Builds through the superclass's no-argument constructor and only makes the button clickable.
     * It does not call init(), and the init type is not read.
     */
    public UIButton(S8InitType initType) {
        setClickable(true);
    }


    public UIEdgeInsets contentEdgeInsets() {
        return contentEdgeInsets;
    }


    public void setContentEdgeInsets(UIEdgeInsets contentEdgeInsets) {
        this.contentEdgeInsets = contentEdgeInsets;
    }


    public UIEdgeInsets titleEdgeInsets() {
        return titleEdgeInsets;
    }


    public void setTitleEdgeInsets(UIEdgeInsets titleEdgeInsets) {
        this.titleEdgeInsets = titleEdgeInsets;
    }


    public UIEdgeInsets imageEdgeInsets() {
        return imageEdgeInsets;
    }


    public void setImageEdgeInsets(UIEdgeInsets imageEdgeInsets) {
        this.imageEdgeInsets = imageEdgeInsets;
    }


    public UIButton() {
        this(S8InitType.Never);
    }

    /**
     * Guards init() so its body runs at most once per instance.
     */
    private boolean _UIButton_init;


    @Override
    public UIButton init() {
        if (!_UIButton_init) {
            _UIButton_init = true;
            initWithCoder(null);
        }

        return this;

    }


    @Override
    public UIButton initWithCoder(NSCoder decoder) {
        return this;
    }


    /**
     * Only the normal state changes the visible text; other states are accepted and ignored.
     * titleForState reads that one text back for any state.
     */
    public void setTitleForState(String title, int forState) {
        // Off the main thread, the call is handed to UIManager by method name, parameter types and
        // arguments, and nothing is set here.
        if (!ThreadUtilPal.isMainThread()) {
            UIManager.instance().queue(this, "setTitleForState", String.class, int.class, title, forState);
        } else {

            if (forState == UIControlStateNormal) {
                setText(title);
            }
        }
    }


    /**
     * Rebuilds the whole text color list on each call. The current pressed, selected, disabled and
     * enabled colors are read from the existing list, each falling back to the default color, and
     * then the one for forState is replaced. A state outside the four leaves every color as it was
     * read.
     */
    public void setTitleColorForState(UIColor titleColor, int forState) {
        ColorStateList csl = getTextColors();

        int _normalColor = csl.getDefaultColor();
        int _pressedColor = csl.getColorForState(new int[]{android.R.attr.state_pressed}, _normalColor);
        _pressedColor = csl.getColorForState(new int[]{android.R.attr.state_pressed}, _pressedColor);
        int _selectedColor = csl.getColorForState(new int[]{android.R.attr.state_selected}, _normalColor);
        _selectedColor = csl.getColorForState(new int[]{android.R.attr.state_selected}, _selectedColor);
        int _disabledColor = csl.getColorForState(new int[]{-android.R.attr.state_enabled}, _normalColor);
        _disabledColor = csl.getColorForState(new int[]{-android.R.attr.state_enabled}, _disabledColor);
        int _enabledColor = _normalColor;
        _enabledColor = csl.getColorForState(new int[]{android.R.attr.state_enabled}, _enabledColor);

        if (forState == UIControlStateSelected) {
            _selectedColor = titleColor.color();
        } else if (forState == UIControlStateHighlighted) {
            _pressedColor = titleColor.color();
        } else if (forState == UIControlStateDisabled) {
            _disabledColor = titleColor.color();
        } else if (forState == UIControlStateNormal) {
            _enabledColor = titleColor.color();
        }

        // Order matters because the first matching entry wins: a button that is both pressed and
        // selected shows the pressed color. For example, setTitleColorForState(red,
        // UIControlStateHighlighted) keeps the other three colors and puts red in the first entry.
        ColorStateList newCsl = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {-android.R.attr.state_enabled},
                {android.R.attr.state_enabled}},
                new int[]{_pressedColor, _selectedColor, _disabledColor, _enabledColor});

        setTextColor(newCsl);
    }


    /**
     * The state is ignored: one shadow with radius 1 and no offset applies to the text in every
     * state.
     */
    public void setTitleShadowColorForState(UIColor shadowColor, int state) {
        setShadowLayer(1.0f, 0f, 0f, shadowColor.color());
    }


    /**
     * Image and background image share one slot, so this replaces any background image set for the
     * same state. imageForState reads the same slot.
     */
    public void setImageForState(UIImage image, int state) {
        setBackgroundImageForState(image, state);
    }


    public void resetUIButtonBackground() {
        setBackgroundDrawable(null);
    }


    /**
     * A null image does nothing. Off the main thread, the call is queued with UIManager as in
     * setTitleForState.
     */
    public void setBackgroundImageForState(UIImage image, int state) {
        if (image != null) {
            if (!ThreadUtilPal.isMainThread()) {
                UIManager.instance().queue(this, "setBackgroundImageForState", UIImage.class, int.class, image, state);
            } else {
                // The name is stored before drawing, so backgroundImageForState can later reload
                // the image by name.
                uiImageNameForState.put(state, image.imageName());
                Bitmap bm = image.getBitmap();
                StateListDrawable sld;
                if (getBackground() == null || !(getBackground() instanceof StateListDrawable)) {

                    sld = new StateListDrawable();
                    // When the current background is a single bitmap and a non-normal state is
                    // being set, that bitmap is kept as the normal entry so the button still shows
                    // it at rest. Setting the normal state instead lets the new bitmap take that
                    // role.
                    if (getBackground() instanceof BitmapDrawable && state != UIControlStateNormal)

                        sld.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_selected}, getBackground());
                } else {
                    sld = (StateListDrawable) getBackground();
                }

                // A StateListDrawable returns the first entry whose states match, so earlier
                // entries win. Setting a state again replaces its entry (see withoutReplacedState).
                // An unknown state adds an empty set, which matches everything and hides any entry
                // added after it.
                if (state == UIControlStateSelected) {
                    sld.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(bm));
                } else if (state == UIControlStateHighlighted) {
                    sld.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(bm));
                } else if (state == UIControlStateDisabled) {
                    sld.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(bm));
                } else if (state == UIControlStateNormal) {
                    // The normal entry excludes pressed and selected, so it does not shadow those
                    // entries. For example, setting normal then highlighted gives [normal,
                    // pressed], and a press skips normal and matches pressed. Setting normal again
                    // gives [normal, pressed, normal], which withoutReplacedState turns into
                    // [pressed, normal].
                    sld.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_selected}, new BitmapDrawable(bm));
                } else {
                    sld.addState(new int[]{}, new BitmapDrawable(bm));
                }
                setBackgroundDrawable(withoutReplacedState(sld));
            }
        }
    }


    /** A copy of sld without the earlier entries for the same states as its last entry. */
    private static StateListDrawable withoutReplacedState(StateListDrawable sld) {
        // State sets are compared with Arrays.equals, which is order sensitive. Kept entries stay
        // in their original order with the last entry at the end, and the same drawable objects
        // are passed to the new list.
        int last = sld.getStateCount() - 1;
        StateListDrawable kept = new StateListDrawable();
        for (int i = 0; i <= last; i++) {
            if (i == last || !Arrays.equals(sld.getStateSet(i), sld.getStateSet(last)))
                kept.addState(sld.getStateSet(i), sld.getStateDrawable(i));
        }
        return kept;
    }


    public String titleForState(int forState) {

        return this.getText().toString();
    }


    /**
     * Reads the pressed, selected and disabled colors from the current list, each falling back to
     * the default color. The normal state and any other state return the list's default color.
     */
    public UIColor titleColorForState(int forState) {

        int _pressedColor;
        int _selectedColor;
        int _disabledColor;

        ColorStateList csl = getTextColors();

        _pressedColor = csl.getColorForState(new int[]{android.R.attr.state_pressed}, csl.getDefaultColor());
        _selectedColor = csl.getColorForState(new int[]{android.R.attr.state_selected}, csl.getDefaultColor());
        _disabledColor = csl.getColorForState(new int[]{-android.R.attr.state_enabled}, csl.getDefaultColor());

        if (forState == UIControlStateSelected) {
            return new UIColor(_selectedColor);
        } else if (forState == UIControlStateHighlighted) {
            return new UIColor(_pressedColor);
        } else if (forState == UIControlStateDisabled) {
            return new UIColor(_disabledColor);
        } else {
            return new UIColor(csl.getDefaultColor());
        }
    }


    /**
     * Returns null for every state.
     */
    public UIColor titleShadowColorForState(int state) {
        return null;
    }


    public UIImage imageForState(int forState) {
        UIImage image = backgroundImageForState(forState);
        return image;
    }


    /**
     * Looks up the stored name; a state never set passes a null name to UIImage.imageNamed.
     */
    public UIImage backgroundImageForState(int forState) {
        return UIImage.imageNamed(uiImageNameForState.get(forState));
    }


    /**
     * Only UIButtonTypeCustom strips the background; every other type keeps whatever background
     * the superclass set up. The button comes from the no-argument constructor, so init() has not
     * run.
     */
    public static UIButton buttonWithType(int type) {
        UIButton btn = new UIButton();
        if (type == UIButtonTypeCustom) {
            btn.setBackgroundDrawable(null);
        }
        return btn;
    }


    public void setContentHorizontalAlignment(int alignment) {

    }


    public void setContentVerticalAlignment(int alignment) {

    }


    public int state() {
        return buttonState;
    }


    public void setState(int buttonState) {
        this.buttonState = buttonState;
    }


    /**
     * Creates the helper on first use and returns that same helper afterwards.
     */
    public UILabel titleLabel() {
        if (titleLabelHelper == null) {
            titleLabelHelper = new UITitleLabelHelper(this);
        }
        return titleLabelHelper;
    }


    @Override
    public UIButton initWithFrame(Rect rect) {
        setFrame(rect);
        return this;
    }


    @Override
    public void addSubview(UIView<?> view) {
    }


    @Override
    public void bringSubviewToFront(UIView<?> subview) {
    }


    @Override
    public void removeFromSuperview() {
        UIViewUtil.removeViewFromSuperview(this);
    }


    @Override
    public void setCenter(CGPoint point) {
        UIViewUtil.setCenterForView(point, this);
    }


    @Override
    public CGPoint center() {
        return UIViewUtil.centerForView(this);
    }


    @Override
    public void setFrame(Rect rect) {
        UIViewUtil.setFrameForView(rect, this);
    }


    /**
     * Here the frame is read through UIViewUtil, unlike the fixed frame of
     * UIActivityIndicatorView.
     */
    @Override
    public Rect frame() {
        return UIViewUtil.frameForView(this);

    }


    @Override
    public int tag() {
        return UIViewUtil.tagForView(this);
    }


    @Override
    public void setTag(int inputTag) {
        UIViewUtil.setTagForView(inputTag, this);

    }


    @Override
    public Rect bounds() {
        return UIViewUtil.boundsForView(this);
    }


    @Override
    public void setBounds(Rect bounds) {
        UIViewUtil.setBoundsForView(bounds, this);

    }


    @Override
    public Size size() {

        return UIViewUtil.sizeForView(this);
    }


    @Override
    public void setSize(Size size) {

        UIViewUtil.setSizeForView(size, this);
    }


    @Override
    public UIView<?> superview() {

        return UIViewUtil.superviewForView(this);
    }


    @Override
    public void setAlpha(double alpha) {

        UIViewUtil.setAlphaForView((float) alpha, this);
    }


    @Override
    public StormArray subviews() {

        return UIViewUtil.subviewsForView(this);
    }


    @Override
    public String class_getName(Class<?> clazz) {

        return UIViewUtil.class_getNameForView(clazz, this);
    }


    @Override
    public String layoutNameFromClassName(String className) {
        return UIViewUtil.layoutNameFromClassName(className);
    }


    /**
     * No autoresizing state is kept: the mask reads 0, and the setter discards its argument.
     */
    @Override
    public int autoresizingMask() {

        return 0;
    }


    @Override
    public void setAutoresizingMask(int mask) {

    }


    @Override
    public void setNeedsDisplay() {
        UIViewUtil.setNeedsDisplayForView(this);

    }


    @Override
    public int contentMode() {

        return 0;
    }


    @Override
    public void setContentMode(int mode) {
    }


    @Override
    public boolean isHidden() {
        return UIViewUtil.isViewHidden(this);
    }


    @Override
    public void setHidden(boolean hidden) {
        UIViewUtil.setViewHidden(hidden, this);

    }


    /**
     * The button stands in as its own layer, so layer-style calls such as setOpacity act on the
     * view.
     */
    @Override
    public UIButton layer() {

        return this;
    }


    @Override
    public void setScaledFrame(Rect frame) {

    }


    @Override
    public void sizeToFit() {

    }


    @Override
    public CGPoint position() {

        return UIViewUtil.positionForView(this);
    }


    @Override
    public void setOpacity(double opacity) {
        UIViewUtil.setOpacityForView(opacity, this);
    }


    /**
     * Reports no hit for any point or event.
     */
    @Override
    public Object hitTestWithEvent(CGPoint point, UIEvent event) {
        return null;
    }


    @Override
    public void setUserInteractionEnabled(boolean interactionEnabled) {

    }


    @Override
    public void setExclusiveTouch(boolean v) {

    }


    @Override
    public void setOpaque(boolean opaque) {

    }


    @Override
    public void setBackgroundColor(UIColor color) {
        UIViewUtil.setBackgroundColorForView(color, this);

    }


    @Override
    public boolean autoresizesSubviews() {

        return false;
    }


    @Override
    public void setAutoresizesSubviews(boolean flag) {

    }


    @Override
    public void addAnimationForKey(CABasicAnimation animation, String animName) {

    }


    @Override
    public void removeAllAnimations() {

    }


    @Override
    public void dealloc() {

    }


    /**
     * Only stored and returned for the UIView interface; starts as null.
     */
    private Rect pendingSetFrameRect = null;

    @Override
    public Rect pendingSetFrameRect() {
        return pendingSetFrameRect;
    }

    @Override
    public void setPendingSetFrameRect(Rect pendingRect) {
        pendingSetFrameRect = pendingRect;
    }


    @Override
    public void setMultipleTouchEnabled(boolean b) {

    }


    @Override
    public void setBorderColor(UIColor borderColor) {

    }


    @Override
    public void setBorderWidth(double borderWidth) {

    }


    @Override
    public UIView initWithStyleReuseIdentifier(int style, String reuseIdentifier) {
        return null;
    }


    /**
     * Per-button configuration map; the getter returns this field itself, so callers change this
     * same map.
     */
    StormHashMap extraConfigs = new StormHashMap();

    @Override
    public StormHashMap getExtraConfigs() {

        return extraConfigs;
    }


    /**
     * Returns a new, separate UIImageView on every call.
     */
    public UIImageView imageView() {

        return new UIImageView();
    }


    @Override
    public void sendSubviewToBack(UIView<?> subview) {

    }


    /**
     * controlEvents is not read, and each call replaces the click listener, so only the last
     * target and action fire. On a plain click, the action is called on the target with the button
     * as its one argument.
     */
    public void addTargetActionForControlEvents(final Object target, final String action, int controlEvents) {
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                ReflectionUtilPal.performSelectorWithObject(target, action, UIButton.this);
            }
        };

        setOnClickListener(listener);
    }


    /**
     * Current text, the same value titleForState returns for any state.
     */
    public String text() {
        return getText().toString();
    }


    @Override
    public UIView<?> viewWithTag(int inputTag) {
        return null;
    }

}
