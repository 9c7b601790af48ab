/*
 * Holds the two promo type codes, 1 for the menu promo and 2 for the pop-up, that the loaders,
 * views and manager compare against.
 */
package com.belratix.supercasual.xpromo;

import com.belratix.base.pal.S8InitType;

public class PromoConstants  {

	public PromoConstants(S8InitType init) {
	}

	public PromoConstants init() {
		if (!_PromoConstants_init) {
			_PromoConstants_init = true;
		}

		return this;
	}
	private boolean _PromoConstants_init = false;

	public PromoConstants() {
		init();
	}

	public static final int PromoTypeMenu = 1;

	public static final int PromoTypePopUp = 2;

}
