/*
 * Robolectric tests of the lobby Store and of restore in Settings. Without a paid helper, a
 * purchase must grant nothing. With PaidIabHelper installed as the billing instance, a purchase
 * comes back as an activity result and moves the pack to the playable tab, and an owned pack is
 * granted through restore. The After hook puts the previous billing instance back, so no test
 * leaks a paid helper into the next.
 */
package com.belratix.app;

import static com.belratix.app.GameDriver.find;
import static com.belratix.app.GameDriver.queued;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.belratix.app.models.GameContext;
import com.belratix.base.pal.IAP.PaidIabHelper;
import com.belratix.base.pal.IAP.StoreManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** Buying a pack in the lobby's Store and restoring it in Settings, against the billing helper. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * The product id of the Food pack; the tests match it against the billing intent's sku extra
	 * and pre-own it for restore.
	 */
	private static final String FOOD = "com.example.wordsearch.puzzlepack2";

	@After
	public void unpaid() {
		// JUnit runs this even when a test fails, because IabHelper.instance is static and would
		// otherwise stay paid for later tests.
		PaidIabHelper.uninstall();
	}

	private static List<String> tab(int button) {
		GameDriver.tap(find(button));
		// Taps a lobby tab button and returns the texts then shown in the lobby's list, so callers
		// can check which packs that tab lists.
		return GameDriver.texts(((LobbyViewController) GameDriver.current()).listTableView());
	}

	private static List<Object> purchased() {
		return GameContext.instance().userInfo().puzzlePacksPurchased();
	}

	private static String lastAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no alert has been shown, otherwise the message as a string, so it
		// compares directly with the expected text.
		return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	@Test
	public void unpaidPurchaseGrantsNothing() {
		GameDriver.start();
		tab(R.id.buy_button);

		GameDriver.tap(find(R.id.action_button));

		// Without billing the store manager still holds the lobby as its delegate, but the pack
		// stays in the Store tab, nothing is recorded as purchased and no iap event is queued.
		assertSame(GameDriver.current(), StoreManager.instance().delegate());
		assertTrue(tab(R.id.buy_button).contains("Food"));
		assertTrue(purchased().isEmpty());
		assertEquals(0, queued("iap"));
	}

	/** The billing result comes back as an activity result, through MainActivity.onActivityResult. */
	@Test
	public void paidPurchaseMovesThePackToMyPacksAndKeepsIt() {
		PaidIabHelper.install();
		GameDriver game = GameDriver.start();
		tab(R.id.buy_button);

		GameDriver.tapRow(((LobbyViewController) GameDriver.current()).listTableView(), "Food");
		// The purchase flow started an activity for result, and its intent carries the product id
		// that PaidIabHelper put in the sku extra.
		Intent billing = shadowOf(game.activity).getNextStartedActivityForResult().intent;
		assertEquals(FOOD, billing.getStringExtra("sku"));
		// Delivers the result back to the activity, and the idle lets the follow-up alert and list
		// update run.
		shadowOf(game.activity).receiveResult(billing, Activity.RESULT_OK, new Intent());
		GameDriver.idle(0.5);

		assertEquals("You received Food!", lastAlert());
		assertEquals(1, queued("iap"));
		assertFalse(tab(R.id.buy_button).contains("Food"));
		assertTrue(tab(R.id.playable_button).contains("Food"));

		PaidIabHelper.uninstall();
		// With the paid helper removed, the restart shows the pack is restored from stored user
		// data and not from a fresh billing query; Food is recorded as pack id 2.
		game.restart();
		assertEquals(Arrays.<Object>asList(2), purchased());
		assertTrue(tab(R.id.playable_button).contains("Food"));
	}

	/** An owned pack waits for restore; restoring it twice lists it once. */
	@Test
	public void restoreGrantsAnOwnedPackOnce() {
		// Food starts as owned in the billing inventory, but the check just after start shows that
		// owning it alone grants nothing until restore is pressed.
		PaidIabHelper.install(FOOD);
		GameDriver.start();
		assertTrue(purchased().isEmpty());
		GameDriver.tap(find(R.id.settings_button));

		GameDriver.tap(find(R.id.settings_view_controller_button003));
		// Restore is tapped twice on purpose; the purchased list must still hold a single 2.
		GameDriver.tap(find(R.id.settings_view_controller_button003));

		assertEquals("You received Food!", lastAlert());
		assertEquals(Arrays.<Object>asList(2), purchased());
		GameDriver.tap(find(R.id.close_button));
		assertTrue(tab(R.id.playable_button).contains("Food"));
	}
}
