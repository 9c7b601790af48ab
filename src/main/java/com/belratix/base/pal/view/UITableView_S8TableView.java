/*
 * Static helper that installs an S8TableViewDelegate as the given table's adapter.
 */
package com.belratix.base.pal.view;

public class UITableView_S8TableView {

	public static void setTableViewDelegate(UITableView tableView, S8TableViewDelegate delegate)
	{
		tableView.setTableViewDelegate(delegate);
	}
}
