/*
 * A single Robolectric scenario that buys a pack, turns sound off and wins one puzzle twice, then
 * restarts the game. After the restart it checks that experience, best time, completion score,
 * purchases, unlocked quests and the sound setting all came back, and that no quest is completed a
 * second time.
 */
package com.belratix.app.models;

import static com.belratix.app.GameDriver.find;
import static com.belratix.app.GameDriver.queued;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.belratix.app.GameDriver;
import com.belratix.app.LobbyViewController;
import com.belratix.app.PuzzleViewController;
import com.belratix.app.R;
import com.belratix.app.UserInfo;
import com.belratix.base.model.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressPersistenceTest {

	@Test
	public void progressAndSoundSettingSurviveRestarts() throws InterruptedException {
		GameDriver game = GameDriver.start();
		// Extra settings expose the cheat button used below and, as the next comment says, let the
		// Store grant the pack without billing.
		ConfigManager.instance().setC_SHOW_EXTRA_SETTINGS(true);
		// Buy the Food pack in the Store tab (extra settings grant it without billing).
		GameDriver.tap(find(R.id.buy_button));
		GameDriver.tap(find(R.id.action_button));
		GameDriver.tap(find(R.id.playable_button));
		// Turn sound off.
		GameDriver.tap(find(R.id.settings_button));
		GameDriver.tap(find(R.id.sound_effect_button));
		GameDriver.tap(find(R.id.close_button));
		// Win one puzzle twice, the second time after a second, for a best time and full mastery.
		GameDriver.tap(find(R.id.quick_play_button));
		String puzzle = ((PuzzleViewController) GameDriver.current()).puzzle().puzzleName();
		GameDriver.tap(find(R.id.cheat_button));
		GameDriver.tap(find(R.id.win_game_view_controller_button001));
		// Real time has to pass because the best time is counted in whole seconds; sleeping just
		// over a second makes the second win take at least 1 s, which is the best time asserted
		// after the restart.
		Thread.sleep(1100);
		GameDriver.idle(0.2);
		GameDriver.tap(find(R.id.cheat_button));
		GameDriver.tap(find(R.id.win_game_view_controller_button002));
		assertTrue(GameDriver.current() instanceof LobbyViewController);
		// Remembered so that, after the restart, the count shows that quests already unlocked
		// queue no further questCompleted event.
		int questsCompleted = queued("questCompleted");
		assertTrue(GameContext.instance().userInfo().questPuzzlesUnlocked().containsObject(101));

		game.restart();

		UserInfo user = GameContext.instance().userInfo();
		assertEquals("experience of the two wins", 2, user.experience());
		assertEquals(1, user.bestTimes().getInt(puzzle));
		// The stored completion is the sum of the two wins' scores, 3000 plus 2990.
		assertEquals(3000 + 2990, user.puzzleCompletion().getInt(puzzle));
		assertTrue(user.puzzlePacksPurchased().toString(), user.puzzlePacksPurchased().containsObject(2));
		assertTrue(user.questPuzzlesUnlocked().toString(), user.questPuzzlesUnlocked().containsObject(101));
		assertEquals("unlocked quests are not completed again", questsCompleted, queued("questCompleted"));
		assertTrue(GameDriver.texts(GameDriver.current().view()).contains("Food"));
		GameDriver.tap(find(R.id.settings_button));
		// Checked both on the settings button and in the model, so the restored setting must reach
		// the button's selected state as well.
		assertFalse(find(R.id.sound_effect_button).isSelected());
		assertFalse(user.soundEnabled());
	}
}
