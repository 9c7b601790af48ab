package com.belratix.base.pal.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UITableViewDataSource;
import com.belratix.base.pal.UITableViewDelegate;
import com.belratix.base.pal.util.NSIndexPath;
import com.belratix.base.pal.util.ResourceHelper;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;

// This class is an adapter used to implement the 
// iOS style UITableView notifications

public class S8TableViewDelegate extends TableViewAdapter {

	/**
	 * Bridges the flat list adapter to a UITableViewDelegate and UITableViewDataSource when given,
	 * and otherwise to its own overridable methods and dataBySection.
	 */
	public S8TableViewDelegate(S8InitType type){
		
	}
		
	public S8TableViewDelegate init() {
		return null;
	}
	
	public S8TableViewDelegate initWithTable(UITableView uiTable) {
		tableView = uiTable;
		return this;
	}

	public S8TableViewDelegate(UITableView uiTable, UITableViewDelegate uiDelegate, UITableViewDataSource uiDataSource) {
		
		tableView = uiTable;
		tableViewDelegate = uiDelegate;
		tableViewDataSource = uiDataSource;
	}

	// Return data per section. The array must contain ONLY StormArray objects.
	public StormArray dataBySection(){
		return dataBySection;
	}
	
	// this method helps adding data per section. The caller can
	// just add sections in the order he wants to have them seen
	public void addSectionData(StormArray dataBySection){
		// Created on first use. Each added array takes the next section index.
		if(this.dataBySection == null){
			this.dataBySection = new StormArray();
		}
		this.dataBySection.add(dataBySection);
	}

	// Returns the number of sections up to and including the last non-empty one
	public int numberOfSectionsInTableView(UITableView uiTableView){
		int nSetSections = 0;
		if(dataBySection != null){
			int nSets = dataBySection.size();
			for(int i = 0; i < nSets; i++){
				Object objSection = dataBySection.get(i);
				if(objSection != null){
					// An entry that is not a StormArray throws ClassCastException here.
					StormArray array = (StormArray)objSection;
					if(array.size() > 0){
						nSetSections = i + 1;
					}
				}
			}
		}
		return nSetSections;
	}

	// Variable height support
	public float tableViewHeightForRowAtIndexPath(UITableView uiTableView, NSIndexPath indexPath){
		return 0.0f;
	}
	
	// Return the number of rows in a section
	public int tableViewNumberOfRowsInSection(UITableView uiTableView, int section) {
		
		// A section past the end, or a null entry, has no rows.
		if(dataBySection != null && section < dataBySection.size()){
			Object objSection = dataBySection.get(section);
			if(objSection != null){
				return ((StormArray)objSection).size();
			}
		}
		return 0;
	}
	
	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public Object owner() {
		return owner;
	}
	
	@Override
	protected int getSections() {
		// Without a data source, at least one section is reported even with no data. A data
		// source's count is used as is, including zero.
		int sections = 1;
		if( tableViewDataSource != null ){
			sections = tableViewDataSource.numberOfSectionsInTableView(tableView());
		}
		else {
			sections = this.numberOfSectionsInTableView(tableView);
			if(sections == 0) sections = 1;
		}
		return sections;
	}
	
	@Override
	protected int getRows(int section) {
		int rowSize = 0;
		if (tableViewDataSource != null) {
			rowSize = tableViewDataSource.tableViewNumberOfRowsInSection(tableView(), section);
		}
		else {
			rowSize = this.tableViewNumberOfRowsInSection(tableView(), section);
		}
		
		return rowSize;
	}
	
	// create a view object
	public UIView tableViewViewForHeaderInSection(UITableView uiTableView, int section){
		return new PalViewGroup(AppDelegatePal.instance().activity());
	}
	
    @Override
    protected View getHeader(int section, View view, ViewGroup viewGroup) {
    	
    	if (tableViewDelegate != null) {
    		view = (View)tableViewDelegate.tableViewViewForHeaderInSection(tableView(), section);
    		// A null header from the delegate becomes an empty group. A height of 0 removes the
    		// header's children, so it shows nothing.
    		if (view == null) {
    			view = new PalViewGroup();
    		}
    		
    		float rowHeight = tableViewDelegate.tableViewHeightForHeaderInSection(tableView(), section);
    		
    		if (rowHeight == 0 && view instanceof PalViewGroup) {
    			((PalViewGroup)view).removeAllViews();
    		}
    			
    		UIViewUtil.setHeightForTableCellView(rowHeight, view);
    	}
    	else {
	    	//don't support reuse at this time
	    	if (view == null) {
	    		tableViewViewForHeaderInSection(tableView(), section);
	    	}
	    	
	    	view = (View)tableViewViewForHeaderInSection(tableView(), section);
	    	
			float rowHeight = tableViewHeightForHeaderInSection(tableView(), section);
		    UIViewUtil.setHeightForTableCellView(rowHeight, view);
    	}

    	ScreenMetrics.adjustViewGroup(view);

    	return view;
    }	
	
	// variable height support: rowHeight > 0 means use row height
	public float tableViewHeightForHeaderInSection(UITableView uiTableView, int section){
		return 0.0f;
	}
	
	// override to fill in the cell for the given index path
	public void setupCellForIndexPath(UIView uiView, NSIndexPath indexPath){
		
	}
	
	public String reuseIdentifierForIndexPath(NSIndexPath indexPath){
		return null ;
	}

	protected Class<?> cellViewClassForIndexPath(NSIndexPath indexPath){
		return null;
	}
	
	public PalViewGroup tableViewCellForRowAtIndexPath(UITableView uiTableView, NSIndexPath indexPath) {
		
	    	PalViewGroup viewObject;
			try {
				
		    	// The cell class must have a no-arg constructor. Any failure, including the null
		    	// class returned by the default, falls back to a plain PalViewGroup.
		    	viewObject = (PalViewGroup) this.cellViewClassForIndexPath(indexPath).newInstance();
		    	
			} catch (Exception e) {
		    	viewObject = new PalViewGroup();
			}

	    	return viewObject;
	}
	
	public boolean usingXibRowView() {
	    		return false;
	}

    @Override
    protected View getView(int section, int row, View view, ViewGroup viewGroup) {

    	UITableViewCell cellView = null;
    	NSIndexPath indexPath = new NSIndexPath(section,row);

    	if (tableViewDataSource != null) {
        	
        	// The recycled view goes back into the table's reuse queue under its identifier, so
        	// the data source can dequeue it below.
        	if (view != null && view instanceof UITableViewCell) {
        		tableView.enqueueReusableCellWithIdentifier(view, ((UITableViewCell) view).identifier());
        	}
        	
        	cellView = tableViewDataSource.tableViewCellForRowAtIndexPath(tableView(), indexPath);
      	
        	view = cellView;
            // Row height always comes from tableViewDelegate, so a data source needs a delegate as
            // well.
            float rowHeight = tableViewDelegate.tableViewHeightForRowAtIndexPath(tableView(), new NSIndexPath(section,row));
            UIViewUtil.setHeightForTableCellView(rowHeight, view);       
            
            setupCellForIndexPath(cellView, indexPath);
    	}
    	else {
    		
	      	// A new row is inflated from the layout named after the cell's nibName. A recycled
	      	// view is relinked and set up again with setupCellForIndexPath.
	      	if (view == null) {

	      		// get the instance of this class
	      		PalViewGroup cell = tableViewCellForRowAtIndexPath(tableView(), indexPath);

	      		LayoutInflater inflater = S8LayoutInflater.getInflater(tableView().getContext());

	      		String layoutName 		= cell.nibName();
	      		String simpleLayoutName = UIViewUtil.layoutNameFromClassName(layoutName);

	      		view = (PalViewGroup)inflater.inflate(ResourceHelper.getLayout(simpleLayoutName), viewGroup, false);

				cell.setLoadedView((PalViewGroup)view);

	            // setup outlets
				cell.linkOutlets((PalViewGroup)view);
				
		      	// Set up some data, row can like image, and UILabels
				setupCellForIndexPath(cell, indexPath);
				
	      	}
	      	else {
	
	    		// get the instance of this class
	    		PalViewGroup cell = tableViewCellForRowAtIndexPath(tableView(), indexPath);
	    		cell.setLoadedView((PalViewGroup)view);
	    		cell.linkOutlets((PalViewGroup)view);
	    		setupCellForIndexPath(cell, indexPath);
	    	}
    	}

		// Selection style is set on every call, because a recycled view may still carry another
		// row's style.
		if (indexPath.equals(tableView().indexPathForSelectedRow())) {
			rowSelectedStyle(view);
			tableView().selectedRowView = (PalViewGroup)view;
		}
		else {
			rowResetStyle(view);
		}
    	
		ScreenMetrics.adjustViewGroup(view);
		
      	return view;
    }

	// Hook called when a row is selected
	public void rowSelected(NSIndexPath indexPath){
		
	}
	
    public static void setDelegateForTable(S8TableViewDelegate helper, UITableView uiTableView) {
        uiTableView.setAdapter(helper);
    }

	public UITableView tableView() {
		return tableView;
	}

	// marks the row at position as selected in the table and
	// notifies the delegate; header positions are ignored
	public void setSelectedRow(int position) {
		
		int section 		= getSectionForPosition(position);
		int rowInSection 	= getPositionInSection(position);
		
		// A negative row means the position is a section header.
		if (rowInSection >= 0) {
	        tableView().setIndexPathForSelectedRow(section, rowInSection);

	    	// Selection for row and run delegate
			NSIndexPath tableIndex = new NSIndexPath(section, rowInSection);

			if (tableViewDelegate != null ) {
					
				tableViewDelegate.tableViewDidSelectRowAtIndexPath(tableView, tableIndex);
			}
		}
    }
    
	// this function resets the rowView to its default
	// background and text colors
    public void rowResetStyle(View rowView){
    	if (rowView instanceof UITableViewCell) {
        	rowView.setBackgroundColor(((UITableViewCell)rowView).defaultBgColor.color());
        	((UITableViewCell)rowView).textLabel().setTextColor(((UITableViewCell)rowView).defaultTextColor.color());
        }
    }

	// this function sets the rowView to it selected style/text color
	// used when a row is being displayed.
    public void rowSelectedStyle(View rowView) {
    	if (rowView instanceof UITableViewCell) {
    		rowView.setBackgroundColor(((UITableViewCell)rowView).selectedBgColor.color());
    		((UITableViewCell)rowView).textLabel().setTextColor(((UITableViewCell)rowView).selectedTextColor.color());
    	}
    }

    // this function applies the selected background color to the
    // cell for the given index path
    public void rowSelectedStyle(NSIndexPath indexPath){
		// Without a data source, cellViewClassForIndexPath must return a UITableViewCell subclass,
		// or the cast fails.
		UITableViewCell rowView;

    	if (tableViewDataSource != null) {
    		rowView = tableViewDataSource.tableViewCellForRowAtIndexPath(tableView(), indexPath);
    	}
    	else {
    		rowView = (UITableViewCell) tableViewCellForRowAtIndexPath(tableView(), indexPath);
    	}
    	
    	rowView.setBackgroundColor(rowView.selectedBgColor.color());
    }
    
    @Override
    protected boolean showHeaderForEmptySection(int section) {
      // Every section shows a header, so even an empty section takes one list position.
      return (true);
    }
    
    // ivars
	protected StormArray dataBySection;
    protected UITableViewDelegate tableViewDelegate;
    protected UITableViewDataSource tableViewDataSource;
	public Object owner;
	protected UITableView tableView;
}
