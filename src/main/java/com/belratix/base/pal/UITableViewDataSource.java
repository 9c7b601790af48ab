package com.belratix.base.pal;

import com.belratix.base.pal.util.NSIndexPath;
import com.belratix.base.pal.view.UITableView;
import com.belratix.base.pal.view.UITableViewCell;

/**
 * Supplies section counts, row counts and cells to a UITableView.
 */
public interface UITableViewDataSource {
	// Asks the data source to return the number of sections in the table view.
	int numberOfSectionsInTableView(UITableView tableView);
	
	// Asks the data source to return the number of rows in a given section of a table view.
	int tableViewNumberOfRowsInSection(UITableView tableView, int section);
	
	// Asks the data source for a cell to insert in a particular location of the table view.
	UITableViewCell tableViewCellForRowAtIndexPath(UITableView tableView, NSIndexPath indexPath);
}
