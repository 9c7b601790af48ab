/*
 * Robolectric tests of MainActivity's key and lifecycle handling. Back walks from puzzle to pause,
 * win, details, help and settings back to the lobby, and asks before exiting. Menu always leads to
 * settings. Pausing the activity pauses a running puzzle and stops its clock, and closing during
 * the splash cancels the start. The back and menu helpers send the key, idle the main looper half
 * a second so transitions finish, then assert the type of the current controller.
 */
package com.belratix.base.activity;

import static com.belratix.app.GameDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belratix.app.GameDriver;
import com.belratix.app.HelpViewController;
import com.belratix.app.LobbyDetailsViewController;
import com.belratix.app.LobbyViewController;
import com.belratix.app.PauseGameViewController;
import com.belratix.app.PuzzleViewController;
import com.belratix.app.R;
import com.belratix.app.SettingsViewController;
import com.belratix.app.WinGameViewController;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static void back(GameDriver game, Class<?> expected) {
		game.activity.onBackPressed();
		GameDriver.idle(0.5);
		// The failure message is the current controller, naming the screen that was reached
		// instead.
		assertTrue(String.valueOf(GameDriver.current()), expected.isInstance(GameDriver.current()));
	}

	/** Closing the window during the splash cancels the start that the splash waits for. */
	@Test
	public void closingDuringTheSplashStartsNoGame() {
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		// The activity is destroyed before the 2.5 s of idling that would let the splash finish,
		// so no game view may exist afterwards.
		splash.pause().stop().destroy();
		GameDriver.idle(2.5);
		assertNull(AppDelegatePal.instance().eaglView());
	}

	@Test
	public void backKeyWalksBackScreenByScreen() {
		GameDriver game = GameDriver.start();
		// Extra settings expose the cheat button used below to reach the win screen.
		ConfigManager.instance().setC_SHOW_EXTRA_SETTINGS(true);
		GameDriver.tap(find(R.id.quick_play_button));
		PuzzleViewController puzzle = (PuzzleViewController) GameDriver.current();

		back(game, PauseGameViewController.class);
		// The same puzzle controller stays beneath the pause screen; its paused flag goes on with
		// the first back and off with the second.
		assertTrue(puzzle.gamePaused());
		back(game, PuzzleViewController.class);
		assertFalse(puzzle.gamePaused());

		GameDriver.tap(find(R.id.cheat_button));
		assertTrue(GameDriver.current() instanceof WinGameViewController);
		back(game, LobbyViewController.class);

		GameDriver.tap(find(R.id.action_button));
		assertTrue(GameDriver.current() instanceof LobbyDetailsViewController);
		back(game, LobbyViewController.class);

		GameDriver.tap(find(R.id.settings_button));
		GameDriver.tap(find(R.id.settings_view_controller_button001));
		assertTrue(GameDriver.current() instanceof HelpViewController);
		back(game, SettingsViewController.class);
		back(game, LobbyViewController.class);
	}

	@Test
	public void backKeyInLobbyAsksToExitAndNoKeepsTheGame() {
		GameDriver game = GameDriver.start();

		back(game, LobbyViewController.class);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit the game?", shadowOf(dialog).getMessage().toString());
		// Tapping No must close the dialog and leave the activity running in the lobby.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameDriver.idle(0.5);
		assertFalse(dialog.isShowing());
		assertFalse(game.activity.isFinishing());
		assertTrue(GameDriver.current() instanceof LobbyViewController);
	}

	/** Presses the Menu key as the device does: down and up through the window. */
	private static void menu(GameDriver game, Class<?> expected) {
		View decor = game.activity.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		GameDriver.idle(0.5);
		assertTrue(String.valueOf(GameDriver.current()), expected.isInstance(GameDriver.current()));
	}

	@Test
	public void menuKeyOpensSettingsStaysOnSettingsAndGoesBackOnHelpAtEveryPress() {
		GameDriver game = GameDriver.start();

		menu(game, SettingsViewController.class);
		menu(game, SettingsViewController.class);
		GameDriver.tap(find(R.id.settings_view_controller_button001));
		// Menu from help goes back to settings and does not stack another settings screen.
		menu(game, SettingsViewController.class);
		GameDriver.tap(find(R.id.close_button));
		assertTrue(GameDriver.current() instanceof LobbyViewController);
		menu(game, SettingsViewController.class);
	}

	@Test
	public void leavingTheAppPausesThePuzzleAndTellsThePushService() throws InterruptedException {
		GameDriver game = GameDriver.start();
		GameDriver.tap(find(R.id.quick_play_button));
		PuzzleViewController puzzle = (PuzzleViewController) GameDriver.current();
		// Clears earlier logs, so pushLog sees only what this pause and resume write.
		ShadowLog.clear();

		game.controller.pause();
		assertTrue(puzzle.gamePaused());
		assertTrue(GameDriver.current() instanceof PauseGameViewController);
		TextView clock = (TextView) puzzle.view().findViewById(R.id.time_label);
		String shown = clock.getText().toString();
		// Both real time and looper time pass here, so a running clock would have changed the
		// label.
		Thread.sleep(1200);
		GameDriver.idle(1.2);
		assertEquals("the clock stands while away", shown, clock.getText().toString());

		game.controller.resume();
		// Pause and resume must each log once under the push tag, stop before start.
		assertEquals(List.of("gameStopped", "gameStarted"), pushLog());
	}

	private static List<String> pushLog() {
		List<String> messages = new ArrayList<String>();
		// Keeps only the messages under the push service's log tag, in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("C2DM")) {
			messages.add(item.msg);
		}
		return messages;
	}
}
