/*
 * Keeps two promo dialog views for one promo type: a main one that is shown and a backup that
 * preloads the same URL in the background. setWithUrlPromoType points both views at a URL but
 * reloads only the main view. refresh then reloads the backup once the main view has loaded.
 * getDialog swaps in a loaded backup, so the next showing gets fresh content while the old main
 * view becomes the new backup.
 */
package com.belratix.supercasual.xpromo;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.NSURL;

public class PromoDialogLoader  {

	public PromoDialogLoader(S8InitType init) {
	}

	public PromoDialogLoader init() {
		if (!_PromoDialogLoader_init) {
			_PromoDialogLoader_init = true;
			PromoDialogView aview;
			aview = new PromoDialogView(S8InitType.Never).init();
			setMainView(aview);

			aview = new PromoDialogView(S8InitType.Never).init();
			setBackupView(aview);

		}

		return this;
	}
	private boolean _PromoDialogLoader_init = false;

	public void setWithUrlPromoType(NSURL url, int promoType) {
		mainView().setWithUrlPromoType(url, promoType);
		backupView().setWithUrlPromoType(url, promoType);
		mainView().refresh();
	}

	public PromoDialogLoader() {
		init();
	}

	/**
	 * Returns null when the backup is not loaded and the main view is neither loaded nor set to
	 * show while loading, so callers must handle a null dialog.
	 */
	public PromoDialogView getDialog() {
		PromoDialogView dialog = null;
		if(backupView().isLoaded()) {
			// the preloaded backup becomes the shown dialog, the old main view is reused as backup
			PromoDialogView temp = mainView();
			setMainView(backupView());
			setBackupView(temp);
			backupView().setIsLoaded(false);
			dialog = mainView();
		}
		else if(mainView().isLoaded() || mainView().showLoading()) dialog = mainView();
		return dialog;
	}

	public void refresh() {
		if(mainView().isLoaded()) backupView().refresh();
	}

	public void dealloc() {
		setMainView(null);
		setBackupView(null);
	}

	public PromoDialogView mainView() {
		return mainView;
	}

	public void setMainView(PromoDialogView v_){
		mainView = v_;
	}

	public PromoDialogView mainView;

	public PromoDialogView backupView() {
		return backupView;
	}

	public void setBackupView(PromoDialogView v_){
		backupView = v_;
	}

	public PromoDialogView backupView;

}
