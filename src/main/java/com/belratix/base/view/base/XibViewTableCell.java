/*
 * A table cell whose columns are stored in order in xibViews and added as its subviews. Each
 * constructor except the no-argument one goes through initWithColumnsReuseIdentifier first, which
 * sets numColumns and creates xibViews; the other initializers rely on that order, since adding to
 * a null xibViews is skipped. Columns come from one given view, one given XibView, or numColumns
 * new instances of a class, and the cell's frame is sized from a column's frame.
 */
package com.belratix.base.view.base;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.view.UITableViewCell;
import com.belratix.base.pal.view.UIView;

public class XibViewTableCell extends UITableViewCell {
	protected StormArray xibViews;
	protected int numColumns;
	public XibViewTableCell(S8InitType t) {
		super(t);
	}
	public XibViewTableCell() {
		super(S8InitType.Never);
		init();
	}
	private boolean _XibViewTableCell_init = false;
	public XibViewTableCell init()
	{
		if(_XibViewTableCell_init == false) { _XibViewTableCell_init = true;
		super.init();
		}
		return this;
	}
	private boolean _XibViewTableCell_initWithColumnsReuseIdentifier = false;
	public XibViewTableCell(int n, String reuseIdentifier) {
		super(S8InitType.Never);
		initWithColumnsReuseIdentifier(n, reuseIdentifier);
	}
	public XibViewTableCell initWithColumnsReuseIdentifier(int n, String reuseIdentifier)
	{
		// Each initializer has its own flag, so calling this one from the initializers below does
		// not block their own setup, and repeating the same initializer returns this unchanged.
		if (_XibViewTableCell_initWithColumnsReuseIdentifier == false) { _XibViewTableCell_initWithColumnsReuseIdentifier = true;
		super.initWithStyleReuseIdentifier(0, reuseIdentifier);
		if(this != null)
		{
			numColumns = n;
			xibViews = new StormArray();
			
			setSelectionStyle(0);
		}
		}
		return this;
	}
	private boolean _XibViewTableCell_initWithViewReuseIdentifier = false;
	public XibViewTableCell(UIView view, String reuseIdentifier) {
		super(S8InitType.Never);
		initWithViewReuseIdentifier(view, reuseIdentifier);
	}
	public XibViewTableCell initWithViewReuseIdentifier(UIView view, String reuseIdentifier)
	{
		if (_XibViewTableCell_initWithViewReuseIdentifier == false) { _XibViewTableCell_initWithViewReuseIdentifier = true;
		initWithColumnsReuseIdentifier(1, reuseIdentifier);
		if(this != null)
		{
			if (xibViews!=null) xibViews.addObject(view);
			// Width is the view's width times numColumns, which is 1 here, so a 200x44 view gives
			// a 200x44 cell; view must be non-null or the frame read throws.
			setFrame(new Rect(0, 0, (view != null ? view.frame() : null).size.width * numColumns, (view != null ? view.frame() : null).size.height));
			addSubview(view);
		}
		}
		return this;
	}
	private boolean _XibViewTableCell_initWithXibViewReuseIdentifier = false;
	public XibViewTableCell(XibView xibView, String reuseIdentifier) {
		super(S8InitType.Never);
		initWithXibViewReuseIdentifier(xibView, reuseIdentifier);
	}
	public XibViewTableCell initWithXibViewReuseIdentifier(XibView xibView, String reuseIdentifier)
	{
		if (_XibViewTableCell_initWithXibViewReuseIdentifier == false) { _XibViewTableCell_initWithXibViewReuseIdentifier = true;
		initWithColumnsReuseIdentifier(1, reuseIdentifier);
		if(this != null)
		{
			if (xibViews!=null) xibViews.addObject(xibView);
			// Width is not multiplied here; with one column the result matches the plain-view
			// path.
			setFrame(new Rect(0, 0, (xibView != null ? xibView.frame() : null).size.width, (xibView != null ? xibView.frame() : null).size.height));
			addSubview(xibView);
		}
		}
		return this;
	}
	public XibViewTableCell(int n, Class<?> xibViewClass, String reuseIdentifier) {
		super(S8InitType.Never);
		initWithColumnsXibViewClassReuseIdentifier(n, xibViewClass, reuseIdentifier);
	}
	private boolean _XibViewTableCell_initWithColumnsXibViewClassReuseIdentifier = false;
	public XibViewTableCell initWithColumnsXibViewClassReuseIdentifier(int n, Class<?> xibViewClass, String reuseIdentifier)
	{
		if (_XibViewTableCell_initWithColumnsXibViewClassReuseIdentifier == false) { _XibViewTableCell_initWithColumnsXibViewClassReuseIdentifier = true;
		initWithColumnsReuseIdentifier(n, reuseIdentifier);
		if(this != null)
		{
			int i = 0;
			// One instance per column is made by sending init to a fresh allocation of
			// xibViewClass, which must yield a XibView. Each pass resets the cell frame from the
			// newest instance: with n = 3 and 100x60 instances the cell ends at 300x60, and with n
			// of 0 or less nothing is created and the frame is untouched.
			while(i<numColumns)
			{
				{
					XibView xibView = (XibView)ReflectionUtilPal.performSelectorWithObjects((xibViewClass != null ? ReflectionUtilPal.allocForClass(xibViewClass) : null), "init");
					
					if (xibViews!=null) xibViews.addObject(xibView);
					
					int i_width = (int)((xibView != null ? xibView.frame() : null).size.width);
					setFrame(new Rect(0, 0, (xibView != null ? xibView.frame() : null).size.width * numColumns, (xibView != null ? xibView.frame() : null).size.height));
					addSubview(xibView);
				}
				i++;
			}
		}
		}
		return this;
	}

	public XibView xibViewAtIndex(int ndx)
	{
		XibView xibView;
		// Index 0 is the first column added; xibView() below reads the same entry.
		xibView = (XibView)(xibViews != null ? xibViews.objectAtIndex(ndx) : null);
		return xibView;
	}
	public XibView xibView()
	{
		return (XibView)(xibViews != null ? xibViews.objectAtIndex(0) : null);
	}

	//synthesized properties accessors
	public StormArray xibViews() {
		return this.xibViews;
	}
}
