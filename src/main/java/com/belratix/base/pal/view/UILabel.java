/*
 * Provides a text label that maps UIView-style properties such as text, font, colour, alignment,
 * shadow and highlight onto Android TextView calls. Geometry, tag, visibility, alpha and
 * background operations go through UIViewUtil. Many of the other UIView members do nothing or
 * return fixed values. The shadow colour, radius and offsets live in fields and are pushed to
 * setShadowLayer again whenever the font or shadow offset changes. The
 * FontSizeHasBeenAdjustedForScale flag in extraConfigs records whether the TextView text size
 * already includes ScreenMetrics.scale(), so font() can divide the scale back out.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIEvent;

public class UILabel extends S8AutoResizeTextView implements UIView<UILabel> {

	/**
	 * Scales the shadow radius and offsets read from XML in the AttributeSet constructor; for
	 * example, a shadowDx of 1.5 becomes 3.3.
	 */
	private static final float SHADOW_MULTIPLIER = 2.2f;

	protected UIFont font;

	protected int numberOfLines;

	protected int textAlignment;

	protected UIColor shadowColor;

	private float shadowRadius;

	private float shadowDX;

	private float shadowDY;

	private Rect pendingSetFrameRect = null;

	/**
	 * Per-view key/value store; font() and setFont share the FontSizeHasBeenAdjustedForScale flag
	 * through it.
	 */
	StormHashMap extraConfigs = new StormHashMap();

	public int numberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(int aValue) {
		numberOfLines = aValue;

		// TextView.setLines makes the view exactly this many lines tall, not just at most this
		// many.
		setLines(numberOfLines);
	}

	public int textAlignment() {
		return textAlignment;
	}

	@Override
	public void setTextAlignment(int aValue) {
		textAlignment = aValue;

		// 0 = left, 1 = center, 2 = right
		switch (textAlignment) {
		case 0:
			setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			break;
		case 1:
			setGravity(Gravity.CENTER);
			break;
		case 2:
			setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			break;
		// Values other than 1 and 2, such as 3 or -1, get the same vertically centred left gravity
		// as 0.
		default:
			setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}
	}

	protected int lineBreakMode;

	public int lineBreakMode() {
		return lineBreakMode;
	}

	public void setLineBreakMode(int lineBreakMode) {
		// FIXME implement
		this.lineBreakMode = lineBreakMode;
	}

	/**
	 * This constructor and the S8InitType and Rect constructors do not call init(), so
	 * setIncludeFontPadding(false) is applied only after the caller invokes init().
	 */
	public UILabel() {
		this(S8InitType.Never);
	}

	public UILabel(final S8InitType initType) {
		super(initType);
	}

	public UILabel(final Rect initFrame) {
		super(S8InitType.Never);
		setFrame(initFrame);
	}

	@Override
	public UILabel init() {
		// The guard makes init() idempotent: later calls return this without applying the padding
		// setting again.
		if (!_UILabel_init) {
			_UILabel_init = true;
			// remove font padding
			setIncludeFontPadding(false);
		}
		return this;
	}

	private boolean _UILabel_init;

	@Override
	public UILabel initWithCoder(NSCoder coder) {
		// FIXME implement intWithCoder
		return this;
	}

	public UILabel(Context context) {
		super(context);
		init();
	}

	public UILabel(Context context, AttributeSet attrs) {
		super(context, attrs);

		String xmlShadowColor = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "shadowColor");
		// Shadow fields are filled only when the raw android:shadowColor value is longer than
		// three characters; otherwise shadowColor stays null and setFont applies no shadow.
		if (xmlShadowColor != null && xmlShadowColor.length() > 3) {
			int shadowColorRes = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android", "shadowColor", 0);
			// A referenced colour resource takes priority; a literal value such as "#FF000000" is
			// parsed with Color.parseColor instead.
			shadowColor = new UIColor(shadowColorRes != 0
					? context.getResources().getColor(shadowColorRes)
					: Color.parseColor(xmlShadowColor));
			// The radius is made non-negative before scaling, so an XML radius of -2 becomes 4.4.
			shadowRadius = Math.abs(attrs.getAttributeFloatValue(
							"http://schemas.android.com/apk/res/android",
							"shadowRadius", 0.0f))
					* SHADOW_MULTIPLIER;
			shadowDX = attrs.getAttributeFloatValue(
					"http://schemas.android.com/apk/res/android", "shadowDx",
					0.0f)
					* SHADOW_MULTIPLIER;
			shadowDY = attrs.getAttributeFloatValue(
					"http://schemas.android.com/apk/res/android", "shadowDy",
					0.0f)
					* SHADOW_MULTIPLIER;

		}

		init();
	}

	public UILabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	  // UILabel methods
	  public String text()
	  {
	    // A null text yields "" rather than null.
	    return (getText() == null ? "" : getText().toString());
	  }

	  public void setText(final Object text)
	  {
	    if(text instanceof String) {
				// Only String values are applied; other objects are ignored. This call resolves to
				// TextView.setText(CharSequence), not back to this method, because CharSequence is
				// more specific than Object.
				setText(text.toString());
		}
	  }

	  public UIColor textColor()
	  {
	    // Builds a new UIColor wrapper from the current text colour on every call.
	    return new UIColor(getCurrentTextColor());
	  }

	  public void setTextColor(final UIColor c)
	  {
	    if (c != null) {
	    	setTextColor(c.color());
	    }
	  }

	  public UIFont font()
	  {
	    // Lazily builds the font from the current text size. When the scale flag is set, the scale
	    // is removed; for example, a size of 30 with scale 1.5 gives a point size of 20.
	    if (font == null) {
			float pointSize = getTextSize();
			if (getExtraConfigs().getBoolean(UIView.FontSizeHasBeenAdjustedForScale)) {
				pointSize /= ScreenMetrics.scale();
			}

			font = new UIFont(pointSize);
		}

	    return font;
	  }

	  public void setFont(final UIFont newFont)
	  {
	    if (newFont != null)
	    {
	      font = newFont;
	      final Typeface f = font.typeface();
	      // The style flags are OR-ed together, so a bold italic font gets BOLD|ITALIC, which
	      // equals Typeface.BOLD_ITALIC.
	      setTypeface(f, (font.bold() ? Typeface.BOLD : Typeface.NORMAL) | (font.italic() ? Typeface.ITALIC : Typeface.NORMAL));
				// The flag is set before the size is applied so that font() later divides this
				// scaled size back to points.
				getExtraConfigs().setValueForKey(true, UIView.FontSizeHasBeenAdjustedForScale);
	      // The size in dip is the point size times the scale; for example, 12 points at scale 2
	      // gives 24 dip.
	      setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.pointSize() * ScreenMetrics.scale());
				// Re-applies the stored shadow layer only when a shadow colour exists.
				if (shadowColor() != null) {
					setShadowLayer(shadowRadius, shadowDX, shadowDY, shadowColor().color());
				}
	    }
	  }

	  public UIColor shadowColor()
	  {
	    return shadowColor;
	  }

	  public void setShadowColor(UIColor color)
	  {
	    shadowColor = color;
	    // Null clears the shadow with a transparent zero layer and leaves the field null, so later
	    // setFont calls skip the shadow.
	    if (color == null) {
	    	setShadowLayer(0, 0, 0, Color.TRANSPARENT);
	    	return;
	    }
	    // Routing through setShadowOffset recomputes the radius and applies the new colour with
	    // the current offsets.
	    setShadowOffset(shadowOffset());
	  }

	  public Size shadowOffset()
	  {
	    return new Size(shadowDX, shadowDY);
	  }

	  /**
	   * Requires a non-null shadowColor because its colour is read below; setShadowColor assigns
	   * it before calling here.
	   */
	  public void setShadowOffset(Size s)
	  {
	    shadowDX = s.width;
	    shadowDY = s.height;
	    // The radius is the absolute value of the larger offset: (3, -5) gives 3, and (-4, -2)
	    // gives 2.
	    shadowRadius = Math.abs(Math.max(shadowDX, shadowDY));

	    setShadowLayer(shadowRadius, shadowDX, shadowDY, shadowColor.color());
	  }

	  public void drawTextInRect(Rect rect)
	  {
	    // Converts the rect to truncated left, top, right and bottom values; origin (10.7, 5) with
	    // size (100, 20) gives 10, 5, 110, 25.
	    onLayout(true, (int)rect.origin.x, (int)rect.origin.y, (int)(rect.origin.x + rect.size.width), (int)(rect.origin.y + rect.size.height));
	  }

	  public boolean isHighlighted()
	  {
	    // The highlighted state is stored as the Android View selected state.
	    return isSelected();
	  }

	  public void setHighlighted(boolean b)
	  {
	    setSelected(b);
	  }

	@Override
	public UILabel initWithFrame(Rect rect) {
		setFrame(rect);
		return this;
	}

	/**
	 * The label keeps no children, so this method and bringSubviewToFront do nothing.
	 */
	@Override
	public void addSubview(UIView<?> w) {
	}

	@Override
	public void bringSubviewToFront(UIView<?> v) {
	}

	@Override
	public void removeFromSuperview() {
		UIViewUtil.removeViewFromSuperview(this);
	}

	@Override
	public void setCenter(CGPoint p) {
		UIViewUtil.setCenterForView(p, this);
	}

	@Override
	public CGPoint center() {
		return UIViewUtil.centerForView(this);
	}

	@Override
	public void setFrame(Rect frame) {
		UIViewUtil.setFrameForView(frame, this);
	}

	@Override
	public Rect frame() {
		return UIViewUtil.frameForView(this);
	}

	@Override
	public int tag() {
		return UIViewUtil.tagForView(this);
	}

	@Override
	public void setTag(int insertTag) {
		UIViewUtil.setTagForView(insertTag, this);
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
		UIViewUtil.setAlphaForView((float)alpha, this);
	}

	/**
	 * The matching setters ignore their input, so these getters always report 0 and false.
	 */
	public int autoresizingMask() {
		return 0;
	}

	public boolean autoresizesSubviews() {
		return false;
	}

	@Override
	public String class_getName(Class<?> klass) {
		return UIViewUtil.class_getNameForView(klass, this);
	}

	@Override
	public StormArray subviews() {
		return UIViewUtil.subviewsForView(this);
	}

	@Override
	public String layoutNameFromClassName(String aName) {
		return UIViewUtil.layoutNameFromClassName(aName);
	}

	public void setAutoresizingMask(int aValue) {
	}

	public void setAutoresizesSubviews(boolean flag) {
	}

	public void setNeedsDisplay() {
		UIViewUtil.setNeedsDisplayForView(this);
	}
	
	public int contentMode() {
		return 0;
	}
	
	public void setContentMode( int mode ) {
		
	}

	public boolean isHidden() {
		return UIViewUtil.isViewHidden(this);
	}

	public void setHidden(boolean aValue) {
		UIViewUtil.setViewHidden(aValue, this);
	}

	/**
	 * Returns the label itself, so layer-style calls such as position and setOpacity act on this
	 * view.
	 */
	public UILabel layer() {
		return this;
	}

	public CGPoint position() {
		return UIViewUtil.positionForView(this);
	}

	public void setOpacity(double opacity) {
		UIViewUtil.setOpacityForView(opacity, this);
	}

	public Object hitTestWithEvent(CGPoint point, UIEvent event) {
		return null;
	}

	public void setScaledFrame(Rect rect) {
	}

	public void sizeToFit() {
	}

	public Size sizeThatFits(final Size size) {
		// Measures without constraints, passing the current frame size only as a hint.
		measure(MeasureSpec.makeMeasureSpec((int) frame().size.width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec((int) frame().size.height, MeasureSpec.UNSPECIFIED));
		// Converts measured pixels back to points; for example, 300 px at density 2 and scale 1.5
		// gives 100.
		return new Size(getMeasuredWidth() / ScreenMetrics.density() / ScreenMetrics.scale(), getMeasuredHeight() / ScreenMetrics.density() / ScreenMetrics.scale());
	}

	public void setOpaque(boolean opaque) {
	}

	public void removeAllAnimations() {
	}

	public void dealloc() {
	}

	public Rect pendingSetFrameRect() {
		return pendingSetFrameRect;
	}

	public void setPendingSetFrameRect(Rect frame) {
		pendingSetFrameRect = frame;
	}

	@Override
	public void setMultipleTouchEnabled(boolean enabled) {
	}

	@Override
	public void setUserInteractionEnabled(boolean b) {
	}

	@Override
	public void setExclusiveTouch(boolean v) {

	}

	@Override
	public void setBorderColor(UIColor color) {
	}

	@Override
	public void setBorderWidth(double width) {
	}

	@Override
	public UIView initWithStyleReuseIdentifier(int style, String reuseIdentifier) {
		return null;
	}

	@Override
	public void addAnimationForKey(CABasicAnimation anim, String name) {
	}
	
	@Override
	public void setBackgroundColor(UIColor backgroundColor) {
		UIViewUtil.setBackgroundColorForView(backgroundColor, this);
	}

	@Override
	public StormHashMap getExtraConfigs() {
		return extraConfigs;
	}

	@Override
	public void sendSubviewToBack(UIView<?> subview) {
	}

	@Override
	public UIView<?> viewWithTag(int tag) {
		return null;
	}
}
