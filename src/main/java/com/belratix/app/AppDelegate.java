package com.belratix.app;

import com.belratix.app.models.GameContext;
import com.belratix.base.controller.CallCenter;
import com.belratix.base.controller.MasterViewController;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.supercasual.xpromo.PromoManager;

/**
 * The game's application class: it starts the game once MainActivity has its root view, and pauses
 * and saves it around the activity's lifecycle.
 */
public class AppDelegate extends AppDelegatePal {

	public static AppDelegate instance() {
		return (AppDelegate) AppDelegatePal.instance();
	}

	/**
	 * Puts the master view into the root view and shows the lobby, built from its layout as every
	 * screen is and registered so that CallCenter hands out this one, then sets up the store
	 * products and the cross-promotion.
	 */
	public void applicationDidFinishLaunchingWithOptions(Object launchOptions) {
		MasterViewController master = MasterViewController.instance();
		eaglView().addSubview(master.view());
		LobbyViewController lobby = new LobbyViewController("LobbyViewController", null);
		CallCenter.registerViewController(lobby);
		master.jumpToVC(lobby);
		GameUtils.setUpProducts();
		ConfigManager config = ConfigManager.instance();
		PromoManager.instance().setupPromoManagerWithBaseHostWithClientVersionWithPoints(config.C_BASE_HOST(), config.C_CLIENT_VERSION(), GameContext.instance().userInfo().cash());
	}

	/**
	 * Pauses a running puzzle, so its clock stops while the game is away.
	 */
	public void pauseIfNecessary() {
		MasterViewController master = MasterViewController.instance();
		if (master.currentViewController() instanceof PuzzleViewController) {
			((PuzzleViewController) master.currentViewController()).pauseGame();
		}
	}

	public void applicationDidEnterBackground() {
		GameContext.instance().save();
	}

	public void applicationWillTerminate() {
		GameContext.instance().save();
	}
}
