/*
 * Models a table row as a view group with four full-size children: a content view, a title label,
 * a detail label and an accessory view. It also keeps a reuse identifier and default and selected
 * background and text colours chosen by selection style. The Context constructors build the
 * children through init(). The S8InitType constructor only marks the cell non-clickable and leaves
 * init() to the caller. Children are made non-clickable so that the enclosing ListView receives
 * row clicks.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.ScreenMetrics;

public class UITableViewCell extends PalViewGroup
{
    public static final int UIButtonTypeCustom = 0;

    /**
     * Control states are bit values: normal is zero, and highlighted, disabled and selected each
     * set one distinct bit. Application and reserved are masks covering several bits.
     */
    public static final int UIControlStateNormal = 0x00000000;
    public static final int UIControlStateHighlighted = 0x00000001;
    public static final int UIControlStateDisabled = 0x00000002;
    public static final int UIControlStateSelected = 0x00000004;
    public static final int UIControlStateApplication = 0x00FF0000;
    public static final int UIControlStateReserved = 0xFF000000;

	protected UILabel textLabel;
    protected UILabel detailTextLabel;
    protected PalViewGroup contentView;
	protected PalViewGroup accessoryView;
	private String identifier;
    private boolean _UITableViewCell_init;

    /**
     * Creates the children once; the title label gets 10 dp of horizontal padding, scaled by
     * screen density, so at density 2.0 that is 20 pixels on each side.
     */
    public UITableViewCell init()
    {
    	if (!_UITableViewCell_init)
    	{
    		_UITableViewCell_init = true;
    
            textLabel = new UILabel();
            // this disable the UILabel to handle click event, so ListView can get the click event
            textLabel.setClickable(false);
            detailTextLabel = new UILabel();
            // this disable the UILabel to handle click event, so ListView can get the click event
            detailTextLabel.setClickable(false);
            accessoryView = new PalViewGroup();
            // this disable the view to handle click event, so ListView can get the click event
            accessoryView.setClickable(false);
            contentView = new PalViewGroup();
            // this disable the view to handle click event, so ListView can get the click event
            contentView.setClickable(false);
    
            // add 10dp padding to the textLabel as default
            textLabel.setPadding((int)(10.0f * ScreenMetrics.density()), 0,
                    (int)(10.0f * ScreenMetrics.density()), 0);
    
            // The order of addView sets drawing order: the content view is drawn first, under the
            // labels, and the accessory view is drawn last, on top; each child fills the whole
            // cell.
            addView(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    
            addView(textLabel,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    
            addView(detailTextLabel,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    
            addView(accessoryView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    	}
        return this;
    }
	
	
	public View accessoryView() {
		return accessoryView;
	}
	/**
	 * Stores only the reuse identifier; the style argument is ignored and this returns the cell
	 * itself.
	 */
	public UIView initWithStyleReuseIdentifier(int style,
			String reuseIdentifier) {
		identifier = reuseIdentifier;
		return this;
	}
    public String identifier()
    {
        return identifier;
    }
    /**
     * Replaces only the reference returned by accessoryView(); this method does not add the new
     * view as a child.
     */
    public void setAccessoryView(PalViewGroup accessoryView) {
		this.accessoryView = accessoryView;
	}
    
    public UILabel detailTextLabel() {
		return detailTextLabel;
	}
    public void setDetailTextLabel(UILabel detailTextLabel) {
		this.detailTextLabel = detailTextLabel;
	}
    public UILabel textLabel() {
		return textLabel;
	}
    public void setTextLabel(UILabel textLabel) {
		this.textLabel = textLabel;
	}
    
    /**
     * Skips init(), so the labels and child views stay null until init() is called.
     */
    public UITableViewCell(S8InitType t)
    {
    	super(t);
    	setClickable(false);
    }

	public UITableViewCell(Context context) {
		super(context);
        init();
	}
	public UITableViewCell(Context context, AttributeSet attr)
	{
		super(context, attr);
        init();
	}
	/**
	 * Only the style is used, to pick the colours; the reuse identifier is not stored, and init()
	 * is not called.
	 */
	public UITableViewCell(int style, String reuseIdentifier) {
        this(S8InitType.Never);
	    setSelectionStyle(style);
	}
	
	/**
	 * Keeps the attributes and style in the inherited defaultAttrs and defaultStyle fields before
	 * building the children.
	 */
	public UITableViewCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultAttrs = attrs;
		defaultStyle = defStyle;
        init();
	}
	/**
	 * Guarded so the parent's initWithFrame and setFrame run only the first time.
	 */
	@SuppressWarnings("rawtypes")
	public UITableViewCell initWithFrame(Rect frame) {
        if (!_UITableViewCell_initWithFrame)
        {
            _UITableViewCell_initWithFrame = true;
    		super.initWithFrame(frame);
            setFrame(frame);
        }
		return this;
	}

    private boolean _UITableViewCell_initWithFrame;
	public UIColor defaultBgColor;
	public UIColor selectedBgColor;
	public UIColor defaultTextColor;
	public UIColor selectedTextColor;

	/**
	 * Style 2 gives an opaque white default background and a 0.75 grey selected background. Any
	 * other value gives a fully transparent default background (alpha 0) and a 0.5 grey selected
	 * background. Text colours are the same for both branches.
	 */
	public void setSelectionStyle(int style)
    {
		// style 2 is the gray selection style
		if ( style == 2) {
			defaultBgColor =  UIColor.colorWithRedGreenBlueAlpha(1.0f, 1.0f, 1.0f, 1.0f);
			selectedBgColor =  UIColor.colorWithRedGreenBlueAlpha(0.75f, 0.75f, 0.75f, 1.0f);
			defaultTextColor =  UIColor.colorWithRedGreenBlueAlpha(0.0f, 0.20784313725490197f, 0.3176470588235294f, 1.0f);
			selectedTextColor =  UIColor.colorWithRedGreenBlueAlpha(1.0f, 1.0f, 1.0f, 1.0f);
		} else {
			defaultBgColor =  UIColor.colorWithRedGreenBlueAlpha(1.0f, 1.0f, 1.0f, 0.0f);
			selectedBgColor =  UIColor.colorWithRedGreenBlueAlpha(0.5f, 0.5f, 0.5f, 1.0f);
			defaultTextColor =  UIColor.colorWithRedGreenBlueAlpha(0.0f, 0.20784313725490197f, 0.3176470588235294f, 1.0f);
			selectedTextColor =  UIColor.colorWithRedGreenBlueAlpha(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}

	public PalViewGroup contentView() {
		return contentView;
	}
}
