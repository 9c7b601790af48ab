/*
 * Callback that XibDialogView.dismissed uses to report its closed dialog.
 */
package com.belratix.base.view.base;

public interface DialogDelegate {
	public void dialogDidClose(Object dialog);
}
