/*
 * Callback that a promo dialog view calls when its dialog is dismissed.
 */
package com.belratix.supercasual.xpromo;

public interface PromoDialogDelegate {

	public void handlePromoClosed();

}
