package com.belratix.base.view.base;

import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.S8InitType;

public class XibDialogView extends XibView {
	protected DialogDelegate delegate;
	public XibDialogView(S8InitType t) {
		super(t);
	}
	public XibDialogView() {
		super(S8InitType.Never);
		init();
	}
	private boolean _XibDialogView_init = false;
	public XibDialogView init()
	{
		if(_XibDialogView_init == false) { _XibDialogView_init = true;
		super.init();
		}
		return this;
	}
	/**
	 * The dialog is removed from the master controller, if one exists; then the delegate, if set,
	 * is notified, so it can show another dialog.
	 */
	public void dismissed(Object object)
	{
		MasterViewController master = MasterViewController.instance();
		if(master!=null)
		{
			master.removeDialog(this);
		}
		if(delegate!=null)
		{
			delegate.dialogDidClose(this);
		}
	}
	//synthesized properties accessors
	public DialogDelegate delegate() {
		return this.delegate;
	}
	public void setDelegate(DialogDelegate v_) {
		this.delegate = v_;
	}
}
