/*
 * Makes an Android ListView act like a sectioned table view. setDataSource wraps the current
 * delegate and data source in an S8TableViewDelegate and installs it as the adapter. Row clicks go
 * back through that adapter to reset the previous row's style and apply the selected style to the
 * new row. Cells are recycled through queues keyed by reuse identifier. Frame, tag, visibility and
 * similar geometry calls go through UIViewUtil. setDelegate has to be called before setDataSource,
 * because the adapter captures the delegate at the moment it is built.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UITableViewDataSource;
import com.belratix.base.pal.UITableViewDelegate;
import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.NSIndexPath;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UITableView extends ListView implements UIView<UITableView>
{
    /**
     * Guard flag so the one-time setup in init() is not repeated.
     */
    private boolean _UITableView_init;
    
	/**
	 * Holds the selection as a section/row pair; init() starts it at section 1, row 0, and the
	 * getter falls back to section 0, row 0 when it is null.
	 */
	NSIndexPath indexPathForSelectedRow = null;
	public View selectedRowView = null;//java's ListView use this for highlight selected row
	
	/**
	 * One FIFO list of spare cells per reuse identifier; cells queued with a null identifier are
	 * filed under the key "NULL".
	 */
	Map<String,List<UITableViewCell>> reusableCellViewQueue = new HashMap<String, List<UITableViewCell>>();

	/**
	 * Only stored and returned through the pendingSetFrameRect accessors; nothing else here reads
	 * it.
	 */
	private Rect pendingSetFrameRect = null;
	
	boolean layoutHasBeenAdjustedForScale = false;
	StormHashMap extraConfigs = new StormHashMap();

    public UITableView(Context context)
    {
        super(context);
        init();
    }

    public UITableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public UITableView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    public UITableView(S8InitType t)
    {
    	this(AppDelegatePal.instance().activity());
    }
    
	public UITableView() {
		this(AppDelegatePal.instance().activity());
	}

	/**
	 * Builds the view against the activity Context and then applies the rectangle through
	 * UIViewUtil.setFrameForView.
	 */
	public UITableView(Rect rect)
    {
		this();
        setFrame(rect);
    }
    /**
     * The style argument is ignored; only the rectangle is applied.
     */
    public UITableView(Rect rect, int style)
    {
        this(rect);
    }

    /**
     * One-time setup in a fixed order: initial selection (section 1, row 0), the row-click
     * listener, a zero cache colour hint, and no dividers.
     */
    public UITableView init() {
    	if (!_UITableView_init)
    	{
    		_UITableView_init = true;
    		
	        setIndexPathForSelectedRow(1, 0);
	        // The listener casts the adapter to S8TableViewDelegate, so any adapter set on this
	        // list must be of that type for clicks to work; it resets the old row, records the
	        // position, then styles the clicked row.
	        setOnItemClickListener(new OnItemClickListener() {
	
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                                    int position, long id)
	            {
	                //reset old row background color
	                if(selectedRowView!=null) {
	                    ((S8TableViewDelegate)parent.getAdapter()).rowResetStyle(UITableView.this.selectedRowView);
	                }
	                ((S8TableViewDelegate)parent.getAdapter()).setSelectedRow(position);
	                ((S8TableViewDelegate)parent.getAdapter()).rowSelectedStyle(view);
	
	                // Remembering the clicked view lets the next click reset its style before
	                // another row is highlighted.
	                selectedRowView = view;
	            }
	        });
	        //Need to ensure alpha channel is 0 for the highlight color to work.
	        setCacheColorHint(0x0);
	        // Zero-height dividers mean rows have no separator unless setSeparatorStyle(1) is
	        // called later.
	        setDividerHeight(0);
    	}
    	return this;
    }

    /**
     * Installs the given adapter directly, bypassing the delegate and data source fields.
     */
    public void setTableViewDelegate(S8TableViewDelegate delegate)
    {
        setAdapter(delegate);
    }
    
    private UITableViewDelegate tableViewDelegate;
    /**
     * Only stores the delegate; it reaches the adapter the next time setDataSource builds one.
     */
    public void setDelegate(UITableViewDelegate delegate) {
    	tableViewDelegate = delegate;
    }
    
    private UITableViewDataSource tableViewDataSource;
    /**
     * Each call builds a fresh adapter with the delegate stored at that moment, replacing any
     * earlier adapter.
     */
    public void setDataSource(UITableViewDataSource dataSource) {
    	tableViewDataSource = dataSource;
        setAdapter(new S8TableViewDelegate(this, tableViewDelegate, tableViewDataSource));
    }

    /**
     * Does nothing when no adapter is set; otherwise the adapter must be a TableViewAdapter
     * because of the cast.
     */
    public void reloadData()
    {
        TableViewAdapter adapter = (TableViewAdapter) getAdapter();
        if(adapter != null)
        {
            adapter.reloadData();
        }
    }

    /**
     * Asks the adapter for the height of section 0, row 0 and uses it as the height of every row;
     * it returns 0 when no adapter is set.
     */
    public float rowHeight() {
		S8TableViewDelegate delegate = (S8TableViewDelegate)getAdapter();
		return (delegate != null) ? delegate.tableViewHeightForRowAtIndexPath(this, new NSIndexPath(0, 0)) : 0;
	}

    public void scrollRectToVisibleAnimated(Rect rect, boolean animated) {
	}

    public void setContentOffsetAnimated(CGPoint offset, boolean animated) {
	}

    public CGPoint contentOffset() {
		return new CGPoint();
	}
    /**
     * Null views are ignored, a null identifier becomes "NULL", the list for an identifier is
     * created on first use, and a view already queued is not added twice; the view must be a
     * UITableViewCell.
     */
    public void enqueueReusableCellWithIdentifier(View cellView, String identifier)
    {
        if(cellView != null)
        {
            if(identifier == null)
                identifier = "NULL";
            if(!reusableCellViewQueue.containsKey(identifier))
            {
                List<UITableViewCell> queue = new ArrayList<UITableViewCell>();
                reusableCellViewQueue.put(identifier, queue);
            }
            List<UITableViewCell> queue = reusableCellViewQueue.get(identifier);
            if(!queue.contains(cellView)) {
                queue.add((UITableViewCell)cellView);
            }
        }
    }

    /**
     * Takes the oldest queued cell for the identifier, or returns null when none is queued; cells
     * from the "NULL" queue have their content view children removed first, because no identifier
     * ties them to a layout.
     */
    public View dequeueReusableCellWithIdentifier(String identifier)
    {
        if(identifier == null)
            identifier = "NULL";
        if(reusableCellViewQueue.containsKey(identifier))
        {
            List<UITableViewCell> queue = reusableCellViewQueue.get(identifier);
            if(queue != null && queue.size()>0)
            {
                UITableViewCell cell = queue.remove(0);
                if(identifier.equals("NULL")) {
                    cell.contentView().removeAllViews();
                }
                return cell;
            }
        }
        return null;
    }

    /**
     * Replaces the stored index path with a new object instead of changing the old one, so earlier
     * references keep their values.
     */
    public void setIndexPathForSelectedRow(int section, int row)
    {
        indexPathForSelectedRow = new NSIndexPath(section, row);
    }

    /**
     * Never returns null: when nothing is stored it gives a new section 0, row 0 path.
     */
    public NSIndexPath indexPathForSelectedRow()
    {
        return indexPathForSelectedRow == null ? new NSIndexPath(0, 0) : indexPathForSelectedRow;
    }

	/**
	 * Applies the frame through setFrame and returns this, so it can be chained after a
	 * constructor.
	 */
	public UITableView initWithFrame(Rect frame) {
		setFrame(frame);
		return this;
	}
	@Override
	public void addSubview(UIView<?> view) {
	}
	@Override
	public void bringSubviewToFront(UIView<?> view) {
		
	}
	@Override
	public void removeFromSuperview() {
		UIViewUtil.removeViewFromSuperview(this);
	}
	@Override
	public void setCenter(CGPoint center) {
		UIViewUtil.setCenterForView(center, this);
	}
	@Override
	public CGPoint center() {
		return UIViewUtil.centerForView(this);
	}
	@Override
	public void setFrame(Rect rect) {
    	UIViewUtil.setFrameForView(rect, this);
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
	public void setTag(int inputTag) {
		UIViewUtil.setTagForView(inputTag, this);
	}
	@Override
	public Rect bounds() {
		return UIViewUtil.boundsForView(this);
	}
	@Override
	public void setBounds(Rect rect) {
		UIViewUtil.setBoundsForView(rect, this);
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
	public StormArray subviews() {
		return UIViewUtil.subviewsForView(this);
	}
	/**
	 * UIViewUtil takes alpha as a float, so the double is narrowed here.
	 */
	@Override
	public void setAlpha(double alpha_) {
        UIViewUtil.setAlphaForView((float)alpha_, this);
	}
	@Override
	public String class_getName(Class<?> c) {
		return UIViewUtil.class_getNameForView(c, this);
	}
	@Override
	public String layoutNameFromClassName(String className) {
		return UIViewUtil.layoutNameFromClassName(className);
	}
	@Override
	public int autoresizingMask() {
		return 0;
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
	public boolean isHidden() {
        return UIViewUtil.isViewHidden(this);
	}
	@Override
	public void setHidden(boolean v) {
        UIViewUtil.setViewHidden(v, this);
    }
	/**
	 * The list itself serves as its own layer.
	 */
	@Override
	public UITableView layer() {
		return this;
	}
	@Override
	public CGPoint position() {
		return UIViewUtil.positionForView(this);
	}
	@Override
	public void setOpacity(double opacity) {
		UIViewUtil.setOpacityForView(opacity, this);
	}
	@Override
	public Object hitTestWithEvent(CGPoint point, UIEvent event) {
		return null;
	}
	@Override
	public void setUserInteractionEnabled(boolean b) {
		
	}
	@Override
	public void setExclusiveTouch(boolean v) {
		
	}
	@Override
	public void setBackgroundColor(UIColor color) {
		UIViewUtil.setBackgroundColorForView(color, this);
	}
	@Override
	public void setAutoresizingMask(int mask) {
		
	}
	@Override
	public void setContentMode(int mode) {
		
	}
	@Override
	public void setScaledFrame(Rect rect) {
		
		
	}
	@Override
	public void sizeToFit() {
		
	}
    
	@Override
	public void setOpaque(boolean opaque) {
		
	}
	@Override
	public boolean autoresizesSubviews() {
		return false;
	}
	@Override
	public void setAutoresizesSubviews(boolean autoresizesSubviews) {
		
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
	@Override
	public void setBorderColor(UIColor color) {
		
	}
	@Override
	public void setBorderWidth(double width) {
		
	}
	@Override
	public UITableView initWithStyleReuseIdentifier(int style,
			String reuseIdentifier) {
		return this;
	}
	@Override
	public UITableView initWithCoder(NSCoder decoder) {
		return null;
	}
	@Override
	public Rect pendingSetFrameRect() {
		return pendingSetFrameRect;
	}

	@Override
	public void setPendingSetFrameRect(Rect rect)
	{
		pendingSetFrameRect = rect;
	}
	@Override
	public void setMultipleTouchEnabled(boolean b) {
		
	}

	/**
	 * Only style 1 changes the divider (to 1 pixel); any other value leaves the current height,
	 * which is 0 after init().
	 */
	public void setSeparatorStyle(int style) {
		// style 1 is a single-line separator
		if(style == 1)
			setDividerHeight(1);
	}
	/**
	 * beginUpdates records nothing, and endUpdates simply reloads, so a batch of changes appears
	 * in one refresh at the end.
	 */
	public void beginUpdates(){}
	public void endUpdates(){ reloadData(); }
	
	public void insertRowsAtIndexPathsWithRowAnimation(List<Object> indexPaths, int animation) { }
	public void deleteRowsAtIndexPathsWithRowAnimation(List<Object> indexPaths, int animation) { }
	public void selectRowAtIndexPathAnimatedScrollPosition(
			NSIndexPath indexPath, boolean animated, int scrollPosition) {
		
	}
	@Override
	public void sendSubviewToBack(UIView<?> view) {
		
		
	}
	@Override
	public StormHashMap getExtraConfigs() {
		return extraConfigs;
	}
	@Override
	public UIView<?> viewWithTag(int i) {
		return null;
	}
}
