package com.belratix.base.pal;

import com.belratix.base.pal.util.NSIndexPath;
import com.belratix.base.pal.view.UITableView;
import com.belratix.base.pal.view.UIView;

/**
 * Supplies row and header heights and header views, and is told when a row is selected.
 */
public interface UITableViewDelegate {
	// Height of the row at the given index path.
	float tableViewHeightForRowAtIndexPath(UITableView tableView, NSIndexPath indexPath);

	// Height of the header of the given section.
	float tableViewHeightForHeaderInSection(UITableView tableView, int section);
	
	// Header view of the given section.
	UIView tableViewViewForHeaderInSection(UITableView tableView, int section);
	
	// Tells the delegate that the specified row is now selected.
	void tableViewDidSelectRowAtIndexPath(UITableView tableView, NSIndexPath indexPath);

}
