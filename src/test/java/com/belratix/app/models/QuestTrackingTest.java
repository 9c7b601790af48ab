/*
 * Robolectric tests of quest tracking. Wins played through quick play, or progress written
 * straight into user info, unlock the Mastery, Sprint and Marathon quests, and each unlock is
 * expected to show an announcing alert. The Quests tab lists locked quests before completed ones.
 * The helpers share the game field that each test sets from start: find looks views up in that
 * game's window, and quickPlayWinIn drives a full win with a chosen clock value.
 */
package com.belratix.app.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.belratix.app.GameDriver;
import com.belratix.app.LobbyDetailsViewController;
import com.belratix.app.LobbyViewController;
import com.belratix.app.PuzzleViewController;
import com.belratix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Quests unlock from what the game counts, show in the Quests tab and become playable. */
@RunWith(RobolectricTestRunner.class)
public class QuestTrackingTest {

	/**
	 * The three quest texts as the Quests tab shows them; the lists below also contain "Quest
	 * Completed!" right after each completed quest.
	 */
	private static final String MASTERY = "Master 1 puzzle";
	private static final String SPRINT = "Finish a puzzle in 2:00";
	private static final String MARATHON = "Win 2 puzzles in a row within 5:00 each";

	private GameDriver game;

	/**
	 * Searches the current activity's decor view, so game must already be set by start.
	 */
	private View find(int id) {
		return game.activity.getWindow().getDecorView().findViewById(id);
	}

	private static LobbyViewController lobby() {
		return (LobbyViewController) GameDriver.current();
	}

	/** The Quests tab's texts, without the empty ones. */
	private List<String> questsTab() {
		GameDriver.tap(find(R.id.quest_button));
		List<String> texts = GameDriver.texts(lobby().listTableView());
		// Empty labels are dropped, so the expected lists hold only quest names and completion
		// labels.
		texts.removeAll(Arrays.asList(""));
		return texts;
	}

	private static AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String alertText() {
		// Joins the title and message with a space: "Quest Completed!" and "You unlocked Quest
		// Sprint!" give the text the tests compare.
		return Shadows.shadowOf(alert()).getTitle() + " " + Shadows.shadowOf(alert()).getMessage();
	}

	private static void dismissAlert() {
		// The negative button is the one the tests use to dismiss every alert.
		GameDriver.tap(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
	}

	/** Sets the progress the game counts for a puzzle: its completion score and best time. */
	private static void setProgress(String puzzle, int completion, int bestTime) {
		// Writes straight into the user's dictionaries, so tests can reach quest thresholds
		// without playing.
		GameContext.instance().userInfo().puzzleCompletion().setObjectForKey(Integer.valueOf(completion), puzzle);
		GameContext.instance().userInfo().bestTimes().setObjectForKey(Integer.valueOf(bestTime), puzzle);
	}

	/** Quick play, find every word at the given clock, then the win screen's Lobby button. */
	private void quickPlayWinIn(int seconds) {
		GameDriver.tap(find(R.id.quick_play_button));
		PuzzleViewController puzzle = (PuzzleViewController) GameDriver.current();
		// Marks every word as found, so the puzzle is complete before the win.
		for (Object word : puzzle.puzzle().currentWordsToFind().keySet()) {
			puzzle.puzzle().foundWord((String) word);
		}
		// The displayed time is the one the quest checks see, so 60 s falls within the 2:00 sprint
		// limit and 301 s goes past the 5:00 Marathon limit.
		puzzle.setTimeInSecondsDisplayed(seconds);
		puzzle.winLevel();
		// Lets the win screen appear before its Lobby button is tapped.
		GameDriver.idle(0.5);
		GameDriver.tap(find(R.id.win_game_view_controller_button002));
	}

	@Test
	public void sprintAndMarathonUnlockFromWinsAndAnnounceIt() {
		game = GameDriver.start();
		// Closes the start-up alert first, so the alert read after the win is the quest
		// announcement.
		dismissAlert();

		quickPlayWinIn(60);
		assertTrue(GameDriver.current() instanceof LobbyViewController);
		assertTrue(alert().isShowing());
		assertEquals("Quest Completed! You unlocked Quest Sprint!", alertText());
		dismissAlert();
		// Locked quests come first, then by display order.
		assertEquals(Arrays.asList(MASTERY, MARATHON, SPRINT, "Quest Completed!"), questsTab());

		// 250 s is within 5:00, so with the earlier 60 s win it makes two qualifying wins in a row
		// and unlocks Marathon.
		quickPlayWinIn(250);
		assertEquals("Quest Completed! You unlocked Quest Marathon!", alertText());
		assertEquals(Arrays.asList(MASTERY, SPRINT, "Quest Completed!", MARATHON, "Quest Completed!"), questsTab());
	}

	@Test
	public void marathonStreakResetsOnASlowWinOrLeavingAPuzzle() {
		game = GameDriver.start();

		quickPlayWinIn(60);
		// At 301 s the streak restarts. In the sequence 60, 301, 60, leave, 60 no two qualifying
		// wins are back to back, so Marathon stays locked.
		quickPlayWinIn(301);
		quickPlayWinIn(60);
		// Leave an unfinished puzzle after 6 s through the pause screen.
		GameDriver.tap(find(R.id.quick_play_button));
		PuzzleViewController unfinished = (PuzzleViewController) GameDriver.current();
		game.activity.onBackPressed();
		GameDriver.idle(0.5);
		unfinished.setTimeInSecondsDisplayed(6);
		GameDriver.tap(find(R.id.pause_game_view_controller_button001));
		quickPlayWinIn(60);

		// Only Sprint is completed, and Marathon is still among the locked quests.
		assertEquals(Arrays.asList(MASTERY, MARATHON, SPRINT, "Quest Completed!"), questsTab());
	}

	@Test
	public void masteryUnlocksFromCompletionButAResetBestTimeIsNoSprint() {
		game = GameDriver.start();
		setProgress("Animals 1", 20000, 200);
		GameDriver.tap(find(R.id.reset_button));
		// After the reset all three quests stay locked, even with the completion and best time set
		// just before it.
		assertEquals(Arrays.asList(MASTERY, SPRINT, MARATHON), questsTab());

		setProgress("Animals 2", 20000, 130);
		// The second puzzle's completion unlocks Mastery, but 130 s is over 2:00, so Sprint stays
		// locked.
		assertEquals(Arrays.asList(SPRINT, MARATHON, MASTERY, "Quest Completed!"), questsTab());
	}

	@Test
	public void aQueuedAlertShowsOnceTheOneBeforeIsDismissed() {
		game = GameDriver.start();
		assertTrue(alertText().startsWith("New Quest Feature!"));
		setProgress("Animals 1", 20000, 200);
		questsTab();
		// The start-up alert is still the one showing, and the Mastery announcement waits behind
		// it.
		assertTrue(alertText().startsWith("New Quest Feature!"));

		dismissAlert();
		assertTrue(alert().isShowing());
		// Dismissing the first alert shows the queued one straight away.
		assertEquals("Quest Completed! You unlocked Quest Mastery!", alertText());
	}

	@Test
	public void anUnlockedQuestPuzzleOpensFromItsPackList() {
		game = GameDriver.start();
		setProgress("Animals 1", 20000, 200);
		GameDriver.tap(find(R.id.playable_button));
		// The unlocked quest puzzle makes the Quests pack list count 1 puzzles in the playable
		// tab.
		assertTrue(GameDriver.texts(lobby().listTableView()).contains("1 puzzles"));

		GameDriver.tapRow(lobby().listTableView(), "Quests");
		LobbyDetailsViewController details = (LobbyDetailsViewController) GameDriver.current();
		assertTrue(GameDriver.texts(details.view()).containsAll(Arrays.asList("1 Puzzles", "Quest Mastery")));
		GameDriver.tapRow(details.puzzleListTableView(), "Quest Mastery");

		PuzzleViewController puzzle = (PuzzleViewController) GameDriver.current();
		assertEquals("Quest Mastery", puzzle.puzzle().puzzleName());
		assertTrue(GameDriver.texts(puzzle.view()).containsAll(puzzle.puzzle().currentWordsToFind().keySet()));
	}

}
