/*
 * Covers the settings screen through GameDriver: opening and closing it from the lobby, the pause
 * screen and the win screen, the back key, the sound and notification toggles and what each saves
 * to NSUserDefaults, and the mail intent started by the support button. Sound checks count plays
 * in Robolectric's shadow SoundPool after a short wait for the sound thread.
 */
package com.belratix.app;

import static com.belratix.app.GameDriver.find;
import static com.belratix.app.GameDriver.queued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.audio.S8SoundEffect;
import com.belratix.base.pal.util.NSUserDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsViewControllerTest {

	/** Opens settings with the screen's settings button, checks it, and closes it again. */
	private static void openAndCloseSettingsFrom(Class<?> screen) {
		// The screen is checked both before and after, so closing must return to the screen
		// settings was opened from, not always to the lobby.
		assertTrue(String.valueOf(GameDriver.current()), screen.isInstance(GameDriver.current()));
		GameDriver.tap(find(R.id.settings_button));
		assertTrue(GameDriver.current() instanceof SettingsViewController);
		GameDriver.tap(find(R.id.close_button));
		assertTrue(String.valueOf(GameDriver.current()), screen.isInstance(GameDriver.current()));
	}

	@Test
	public void settingsOpensFromLobbyPauseAndWinAndCloseReturns() {
		GameDriver.start();
		// Extra settings show the cheat button, which is how the win screen is reached below.
		ConfigManager.instance().setC_SHOW_EXTRA_SETTINGS(true);
		openAndCloseSettingsFrom(LobbyViewController.class);

		GameDriver.tap(find(R.id.quick_play_button));
		GameDriver.tap(find(R.id.pause_button));
		openAndCloseSettingsFrom(PauseGameViewController.class);

		// Resume comes first because the cheat button is on the puzzle screen under the pause
		// screen.
		GameDriver.tap(find(R.id.resume_game_button));
		GameDriver.tap(find(R.id.cheat_button));
		openAndCloseSettingsFrom(WinGameViewController.class);
	}

	@Test
	public void backKeyOnSettingsReturns() {
		GameDriver game = GameDriver.start();
		GameDriver.tap(find(R.id.settings_button));

		game.activity.onBackPressed();
		GameDriver.idle(0.5);

		assertTrue(GameDriver.current() instanceof LobbyViewController);
	}

	@Test
	public void soundToggleSavesShowsStateAndSilencesEffects() throws Exception {
		GameDriver.start();
		GameDriver.tap(find(R.id.settings_button));
		View sound = find(R.id.sound_effect_button);
		// Selected means on; sound starts on, and the play count is taken before any tap.
		assertTrue(sound.isSelected());
		int played = soundsPlayed();

		GameDriver.tap(sound);

		assertFalse(sound.isSelected());
		// user_soundEnabled holds 0 for off and 1 for on; opening help with sound off must add no
		// plays.
		assertEquals(0, NSUserDefaults.standardUserDefaults().integerForKey("user_soundEnabled"));
		GameDriver.tap(find(R.id.settings_view_controller_button001));
		assertTrue(GameDriver.current() instanceof HelpViewController);
		assertEquals("no effect plays with sound off", played, soundsPlayed());

		GameDriver.tap(find(R.id.help_view_controller_button001));
		GameDriver.tap(find(R.id.sound_effect_button));

		assertTrue(find(R.id.sound_effect_button).isSelected());
		assertEquals(1, NSUserDefaults.standardUserDefaults().integerForKey("user_soundEnabled"));
		// Turning sound back on plays exactly one effect, the tap on the toggle itself.
		assertEquals("the tap of turning sound on plays", played + 1, soundsPlayed());
	}

	@Test
	public void notificationToggleSavesAndQueuesTurnedOffOnlyWhenTurnedOff() {
		GameDriver.start();
		GameDriver.tap(find(R.id.settings_button));
		View notification = find(R.id.notification_button);
		assertTrue(notification.isSelected());

		GameDriver.tap(notification);

		assertFalse(notification.isSelected());
		assertEquals(0, NSUserDefaults.standardUserDefaults().integerForKey("user_notificationEnabled"));
		// Turning notifications off queues one notificationsTurnedOff event; turning them on again
		// queues nothing, so the count stays at 1.
		assertEquals(1, queued("notificationsTurnedOff"));

		GameDriver.tap(notification);

		assertTrue(notification.isSelected());
		assertEquals(1, NSUserDefaults.standardUserDefaults().integerForKey("user_notificationEnabled"));
		assertEquals(1, queued("notificationsTurnedOff"));
	}

	@Test
	public void supportStartsMailChooserToSupportAddress() {
		GameDriver game = GameDriver.start();
		GameDriver.tap(find(R.id.settings_button));

		GameDriver.tap(find(R.id.settings_view_controller_button002));

		// The support button starts a chooser wrapping an ACTION_SEND of type message/rfc822, the
		// MIME type for mail, addressed to a single support address.
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"support@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** How many effects the shared sound pool has played; plays run on the sound thread. */
	private static int soundsPlayed() throws Exception {
		// The sleep lets plays on the sound thread finish before counting.
		Thread.sleep(300);
		ShadowSoundPool pool = shadowOf(S8SoundEffect.soundPool);
		// playedSounds is a private field of ShadowSoundPool, read by reflection; the count is
		// taken from a copy of the list.
		Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		played.setAccessible(true);
		return new ArrayList<Object>((List<?>) played.get(pool)).size();
	}
}
