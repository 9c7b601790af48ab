package com.belratix.base.util;

import com.belratix.base.pal.S8InitType;

/**
 * Integer constants used in place of enums. Every use compares plain ints, so changing a value
 * changes its meaning everywhere.
 */
public class S8Enum
{
	private boolean _S8Enum_init = false;

	/**
	 * The values in this group are exclusive choices, not flags.
	 */
	public static final int S8TableViewCellSeparatorStyleNone			= 0;
	public static final int S8TableViewCellSeparatorStyleSingleLine 	= 1;
	public static final int S8TableViewCellSeparatorStyleSingleLineEtched 	= 2;

	/**
	 * State flags combine with bitwise OR. For example, Highlighted | Selected gives 1 | 4 = 5,
	 * and Normal (0) means no flag is set.
	 */
	public static final int S8ControlStateNormal 			= 0;
	public static final int S8ControlStateHighlighted 		= 1 << 0;
	public static final int S8ControlStateDisabled 			= 1 << 1;
	public static final int S8ControlStateSelected 		= 1 << 2;
	public static final int S8ControlStateApplication 		= 0x00FF0000; // additional flags available for application use
	/**
	 * 0x7FFFFFFF covers every non-sign bit, so it overlaps the Application mask and the low state
	 * flags.
	 */
	public static final int S8ControlStateReserved 			= 0x7FFFFFFF; // flags reserved for internal framework use
	
	public static final int S8ActivityIndicatorViewStyleWhiteLarge 			= 0;
	public static final int S8ActivityIndicatorViewStyleWhite 				= 1;
	public static final int S8ActivityIndicatorViewStyleGray 				= 2;
	
	public static final int UITableViewRowAnimationFade 	= 0;
	public static final int UITableViewRowAnimationRight 	= 1;
	public static final int UITableViewRowAnimationLeft 	= 2;
	public static final int UITableViewRowAnimationTop 		= 3;
	public static final int UITableViewRowAnimationBottom 	= 4;
	public static final int UITableViewRowAnimationNone 	= 5;
	public static final int UITableViewRowAnimationMiddle 	= 6;

	/**
	 * This value is set far apart from 0 to 6 so that it never collides with the explicit styles.
	 */
	public static final int UITableViewRowAnimationAutomatic = 100; // tries to guess which is appropriate based on the other parameters
	
	public static final int S8TextAlignmentLeft 		= 0;
	public static final int S8TextAlignmentCenter 		= 1;
	public static final int S8TextAlignmentRight 	= 2;	
	
	/**
	 * These flags combine with OR. For example, FlexibleWidth | FlexibleHeight gives 2 | 16 = 18,
	 * and None (0) disables resizing.
	 */
	public static final int S8ViewAutoresizingNone                  = 0;
	public static final int S8ViewAutoresizingFlexibleLeftMargin    = 1 << 0;
	public static final int S8ViewAutoresizingFlexibleWidth         = 1 << 1;
	public static final int S8ViewAutoresizingFlexibleRightMargin   = 1 << 2;
	public static final int S8ViewAutoresizingFlexibleTopMargin     = 1 << 3;
	public static final int S8ViewAutoresizingFlexibleHeight        = 1 << 4;
	public static final int S8ViewAutoresizingFlexibleBottomMargin  = 1 << 5;
	
	public static final int S8TableViewCellStyleDefault                   = 0; // Simple cell with text label and optional image view
	public static final int S8TableViewCellStyleValue1                    = 1; // Left aligned label on left and right aligned label on right with blue text
	public static final int S8TableViewCellStyleValue2                    = 2; // Right aligned label on left with blue text and left aligned label on right
	public static final int S8TableViewCellStyleSubtitle                  = 3; // Left aligned label on top and left aligned label on bottom with gray text
	
	/**
	 * Centre is 0 here, unlike text alignment, where 0 is Left. Values from one group must not be
	 * passed to another.
	 */
	public static final int S8ControlContentVerticalAlignmentCenter = 0;
	public static final int S8ControlContentVerticalAlignmentTop = 1;
	public static final int S8ControlContentVerticalAlignmentBottom = 2;
	public static final int S8ControlContentVerticalAlignmentFill = 3;
	
	public static final int S8ControlContentHorizontalAlignmentCenter = 0;
	public static final int S8ControlContentHorizontalAlignmentLeft = 1;
	public static final int S8ControlContentHorizontalAlignmentRight = 2;
	public static final int S8ControlContentHorizontalAlignmentFill = 3;
	
	public static final int S8LineBreakModeWordWrap = 0;
	public static final int S8LineBreakModeCharacterWrap = 1;
	public static final int S8LineBreakModeClip = 2;
	public static final int S8LineBreakModeHeadTruncation = 3;
	public static final int S8LineBreakModeTailTruncation = 4;
	public static final int S8LineBreakModeMiddleTruncation = 5;
	
	public static final int S8CGLineCapButt   = 0;  /* Default: generate flush rectangular ends perpendicular */
									 /* to end of path */
	public static final int S8CGLineCapRound  = 1;  /* Generate semicircular ends */
	public static final int S8CGLineCapSquare = 2;  /* Generate square ends */

	public static final int S8ViewAnimationCurveEaseInOut = 0; // slow at beginning and end
	public static final int S8ViewAnimationCurveEaseIn = 1;    // slow at beginning
	public static final int S8ViewAnimationCurveEaseOut = 2;   // slow at end
	public static final int S8ViewAnimationCurveLinear = 3;	   // linear

	public static final int S8ButtonTypeCustom = 0; // No button style
	public static final int S8ButtonTypeRoundedRect = 1; // Standard system button
	public static final int S8ButtonTypeDetailDisclosure = 2;
	public static final int S8ButtonTypeInfoLight = 3;
	public static final int S8ButtonTypeInfoDark = 4;
	public static final int S8ButtonTypeContactAdd = 5;
	
	public static final int S8UserInterfaceIdiomPhone = 0;
	public static final int S8UserInterfaceIdiomPad = 1;

	/**
	 * Event bits are single flags and can be OR-ed together. TouchUpInside is 64 and TouchDown is
	 * 1.
	 */
	public static final int S8ControlEventTouchUpInside = 1 << 6;
	public static final int S8ControlEventTouchDown = 1 << 0;
	
	/**
	 * This group is listed out of numeric order. ASCII is 1 and UTF8 is 4, so look up each value
	 * by name.
	 */
	public static final int S8UTF8StringEncoding = 4;
	public static final int S8NEXTSTEPStringEncoding = 2;
	public static final int S8JapaneseEUCStringEncoding = 3;
	public static final int S8ASCIIStringEncoding = 1;

	public static final int S8TableViewCellSelectionStyleNone = 0;
	public static final int S8TableViewCellSelectionStyleBlue = 1;
	public static final int S8TableViewCellSelectionStyleGray = 2;
	
	public static final int S8TableViewScrollPositionNone 		= 0;
	public static final int S8TableViewScrollPositionTop 		= 1;
	public static final int S8TableViewScrollPositionMiddle 	= 2;
	public static final int S8TableViewScrollPositionBottom 	= 3;

	public static final int S8TableViewStylePlain 		= 0;
	public static final int S8TableViewStyleGrouped 	= 1;
	
	/**
	 * Each mode is one exclusive value from 0 to 12, not a flag.
	 */
	public static final int S8ViewContentModeScaleToFill        = 0;           // default
	public static final int S8ViewContentModeScaleAspectFit     = 1;           // contents scaled to fit with fixed aspect. remainder is transparent
	public static final int S8ViewContentModeScaleAspectFill	= 2;           // contents scaled to fill with fixed aspect. some portion of content may be clipped.
	public static final int S8ViewContentModeRedraw				= 3;           // redraw on bounds change
	public static final int S8ViewContentModeCenter				= 4;           // contents remain same size. positioned adjusted.
	public static final int S8ViewContentModeTop				= 5;
	public static final int S8ViewContentModeBottom				= 6;
	public static final int S8ViewContentModeLeft				= 7;
	public static final int S8ViewContentModeRight				= 8;
	public static final int S8ViewContentModeTopLeft			= 9;
	public static final int S8ViewContentModeTopRight			= 10;
	public static final int S8ViewContentModeBottomLeft			= 11;
	public static final int S8ViewContentModeBottomRight		= 12;	
	
	/**
	 * The S8InitType constructor skips init, leaving the init flag false.
	 */
	public S8Enum(S8InitType t) 
	{
		
	}
	
	public S8Enum()
	{
		init();
	}	
	
	public S8Enum init()
	{
		// The flag makes repeated init calls do nothing.
		if(!_S8Enum_init) {
			_S8Enum_init = true;
		}
		
		return this;
	}	
}
