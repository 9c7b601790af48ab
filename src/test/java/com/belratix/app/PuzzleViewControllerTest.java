/*
 * Plays puzzles through the UI: it opens one with quick play or from a pack's list, finds words by
 * dragging across grid points computed from the puzzle's letters, and checks the counter, the word
 * list's strike bars, the clock, the pause and win screens, scoring, saved results and the rating
 * prompt. cellsOf searches puzzle.grid() in all eight directions for a word, and findEveryWord
 * drags over each word to win. Clock tests sleep in real time and then idle the looper. Saved
 * results are checked after game.restart(), and queued server events are read by reflection.
 */
package com.belratix.app;

import static com.belratix.app.GameDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.belratix.app.models.GameContext;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Playing a puzzle: finding words by dragging, the clock, the pause and win screens, the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleViewControllerTest {

	/**
	 * Set by quickPlay so tests can reach the activity and restart the game.
	 */
	private GameDriver game;

	/** Starts the game and opens a puzzle with the lobby's Quick play button. */
	private PuzzleViewController quickPlay() {
		game = GameDriver.start();
		GameDriver.tap(find(R.id.quick_play_button));
		return (PuzzleViewController) GameDriver.current();
	}

	/**
	 * The centres of the first and last cells of the word on the grid, in grid points {x0, y0, x1,
	 * y1}. The grid shows letter n of puzzle.grid() in column n / 11, row n % 11.
	 */
	private static float[] cellsOf(String word, String grid) {
		// Tries every cell as a start and every direction, walking k letters while they match and
		// stay on the grid; the zero direction leaves k at 0 and matches no non-empty word. With
		// size 11, n = 13 is column 1, row 2, so its centre is (1.5 × cell, 2.5 × cell).
		int size = GameContext.gridSize();
		float cell = GameContext.cellSize();
		for (int n = 0; n < size * size; n++) {
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					int k = 0;
					for (; k < word.length() && (dx != 0 || dy != 0); k++) {
						// x is the column and y the row; the letter sits at index size * x + y,
						// matching the start's column n / size and row n % size.
						int x = n / size + dx * k, y = n % size + dy * k;
						if (x < 0 || x >= size || y < 0 || y >= size || grid.charAt(size * x + y) != word.charAt(k)) break;
					}
					// A full walk ends with k equal to the length, so the last letter is k - 1
					// steps along the direction from the start.
					if (k == word.length()) {
						return new float[] {(n / size + 0.5f) * cell, (n % size + 0.5f) * cell,
								(n / size + dx * (k - 1) + 0.5f) * cell, (n % size + dy * (k - 1) + 0.5f) * cell};
					}
				}
			}
		}
		// Reached only when no start cell and direction spell the word.
		throw new AssertionError(word + " is not on the grid " + grid);
	}

	/** Drags over every word of the puzzle. */
	private static void findEveryWord(PuzzleViewController puzzle) {
		String grid = puzzle.puzzle().grid();
		// Iterates over a copy of the keys so that changes to currentWordsToFind during the drags
		// cannot disturb the loop.
		for (Object word : new ArrayList<Object>(puzzle.puzzle().currentWordsToFind().keySet())) {
			float[] at = cellsOf((String) word, grid);
			GameDriver.drag(puzzle.gridView(), at[0], at[1], at[2], at[3]);
		}
	}

	private static String counter(PuzzleViewController puzzle) {
		return puzzle.numberOfWordsFoundLabel.getText().toString();
	}

	/** The actions of the events queued for the server. */
	private static List<Object> queuedActions() throws Exception {
		// getDeclaredMethod with setAccessible reaches each event's action() whatever its
		// visibility; the list follows the order changeEvents() returns.
		List<Object> actions = new ArrayList<Object>();
		for (Object event : SimpleApi.instance().changeEvents()) {
			Method action = event.getClass().getDeclaredMethod("action");
			action.setAccessible(true);
			actions.add(action.invoke(event));
		}
		return actions;
	}

	@Test
	public void dragOverAPlacedWordStrikesItOutButAPartOfItDoesNot() {
		PuzzleViewController puzzle = quickPlay();
		String word = (String) puzzle.puzzle().currentWordsToFind().keySet().iterator().next();
		int total = puzzle.puzzle().currentWordsToFind().size();
		float[] at = cellsOf(word, puzzle.puzzle().grid());
		float cell = GameContext.cellSize();
		// The child count is saved so the strike bar added for a found word shows up as exactly
		// one more child.
		int wordListChildren = ((ViewGroup) puzzle.wordList).getChildCount();
		assertEquals("0 / " + total, counter(puzzle));
		assertTrue(GameDriver.texts(puzzle.view()).contains(word));
		assertFalse(puzzle.cheatButton.isShown());
		// Without extra settings the cheat button stays hidden, and the view tree holds an
		// AppLovin banner.
		assertTrue(containsAdBanner(puzzle.view()));

		// From the second letter to the last, then a tap on the first letter.
		GameDriver.drag(puzzle.gridView(), at[0] + Math.signum(at[2] - at[0]) * cell,
				at[1] + Math.signum(at[3] - at[1]) * cell, at[2], at[3]);
		// signum gives a step of -1, 0 or 1 on each axis, so the start plus one step is the word's
		// second letter; that partial drag leaves no selection, and the one-cell drag that follows
		// is not a word either.
		assertEquals("", puzzle.selectedWord.getText().toString());
		GameDriver.drag(puzzle.gridView(), at[0], at[1], at[0], at[1]);

		assertEquals("0 / " + total, counter(puzzle));
		assertEquals(wordListChildren, ((ViewGroup) puzzle.wordList).getChildCount());

		// The whole word, from its last letter back to its first.
		GameDriver.drag(puzzle.gridView(), at[2], at[3], at[0], at[1]);

		// Dragging from the last letter back to the first still counts; spaces are removed because
		// the label may space out the letters.
		assertEquals("1 / " + total, counter(puzzle));
		assertEquals(word, puzzle.selectedWord.getText().toString().replace(" ", ""));
		assertEquals("strike bar", wordListChildren + 1, ((ViewGroup) puzzle.wordList).getChildCount());
		assertEquals("stroke on the grid", 1, puzzle.gridView().foundPaths().count());
		assertSame(puzzle, GameDriver.current());
	}

	private static boolean containsAdBanner(View view) {
		if (view instanceof AppLovinAdView) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (containsAdBanner(((ViewGroup) view).getChildAt(i))) return true;
			}
		}
		return false;
	}

	/** Each direction lays a word its own way: DirBRTL runs down the rows and to the left. */
	@Test
	public void aWordLaidDownAndLeftRunsThatWay() {
		StormArray grid = new StormArray();
		// Builds an 11 by 11 grid of blank cells, indexed by outer then inner position.
		for (int r = 0; r < 11; r++) {
			StormArray row = new StormArray();
			for (int c = 0; c < 11; c++) row.addObject("");
			grid.addObject(row);
		}
		// Cell 60 is column 5, row 5.
		assertTrue(new Puzzle(S8InitType.Never).tryToFitWordDirStartingAtCellGrid("ABC", Puzzle.DirBRTL, 60, grid));
		// From cell 60 at (5, 5), each letter steps the outer index up by one and the inner index
		// down by one: B lands at (6, 4) and C at (7, 3).
		assertEquals("B", ((StormArray) grid.objectAtIndex(6)).objectAtIndex(4));
		assertEquals("C", ((StormArray) grid.objectAtIndex(7)).objectAtIndex(3));
	}

	@Test
	public void pauseThenResumeKeepsTheClockWithoutThePause() throws Exception {
		PuzzleViewController puzzle = quickPlay();
		// The clock follows real time, so the test sleeps past one second and idles briefly to let
		// the label refresh.
		Thread.sleep(1100);
		GameDriver.idle(0.1);
		double played = puzzle.timeSinceStart();
		assertTrue(String.valueOf(played), played >= 1.0);
		// displayedTime formats whole seconds, so the label must match the clock value truncated
		// to an int.
		assertEquals(PuzzleViewController.displayedTime((int) played), puzzle.timeLabel.getText().toString());

		// Back pauses the puzzle; 1.2 s then pass on the pause screen.
		game.activity.onBackPressed();
		GameDriver.idle(0.5);
		assertTrue(GameDriver.current() instanceof PauseGameViewController);
		Thread.sleep(1200);
		GameDriver.idle(0.1);
		GameDriver.tap(find(R.id.resume_game_button));
		Thread.sleep(200);
		GameDriver.idle(0.1);

		assertSame(puzzle, GameDriver.current());
		// The time added since the first reading must be under a second, which holds only if the
		// 1.2 s spent paused is left out.
		double resumed = puzzle.timeSinceStart() - played;
		assertTrue(String.valueOf(resumed), resumed > 0 && resumed < 1.0);
	}

	@Test
	public void findingEveryWordOpensTheWinScreenWithTheScoreAndSavesIt() throws Exception {
		PuzzleViewController puzzle = quickPlay();
		String name = puzzle.puzzle().puzzleName();

		findEveryWord(puzzle);

		assertTrue(GameDriver.current() instanceof WinGameViewController);
		int time = puzzle.timeInSecondsDisplayed();
		// The score is 10 points per second under 300: a 12-second win gives (300 - 12) × 10 =
		// 2880 points. A win adds one experience and queues only finishPuzzle.
		int score = (300 - time) * 10;
		List<String> texts = GameDriver.texts(GameDriver.current().view());
		assertTrue(texts.toString(), texts.contains("Best Time " + PuzzleViewController.displayedTime(time)));
		assertTrue(texts.toString(), texts.contains(score + " points"));
		assertEquals(1, GameContext.instance().userInfo().experience());
		assertEquals("[finishPuzzle]", queuedActions().toString());

		// After restart the saved best time equals the displayed seconds and the saved completion
		// equals the score.
		game.restart();

		StormHashMap bestTimes = GameContext.instance().userInfo().bestTimes();
		assertEquals(time, ((Number) bestTimes.get(name)).intValue());
		assertEquals(score, GameContext.instance().userInfo().puzzleCompletion().getInt(name));
	}

	@Test
	public void pauseScreenRestartsThePuzzleOrGoesBackToThePackList() {
		GameDriver.start();
		GameDriver.tapRow(((LobbyViewController) GameDriver.current()).listTableView(), "Animals");
		assertTrue(GameDriver.current() instanceof LobbyDetailsViewController);
		GameDriver.tapRow(((LobbyDetailsViewController) GameDriver.current()).puzzleListTableView(), "Animals 1");
		PuzzleViewController puzzle = (PuzzleViewController) GameDriver.current();
		assertEquals("Animals 1", puzzle.puzzle().puzzleName());
		int total = puzzle.puzzle().currentWordsToFind().size();
		float[] at = cellsOf((String) puzzle.puzzle().currentWordsToFind().keySet().iterator().next(), puzzle.puzzle().grid());
		// Finding one word first gives the restart something to clear.
		GameDriver.drag(puzzle.gridView(), at[0], at[1], at[2], at[3]);
		assertEquals("1 / " + total, counter(puzzle));

		GameDriver.tap(puzzle.pauseButton);
		assertTrue(GameDriver.current() instanceof PauseGameViewController);
		assertTrue(puzzle.gamePaused());
		// Start new game on the pause screen replays the same puzzle in the same controller,
		// unpaused, with the counter and grid strokes cleared.
		GameDriver.tap(find(R.id.start_new_game_button));

		assertSame(puzzle, GameDriver.current());
		assertFalse(puzzle.gamePaused());
		assertEquals("Animals 1", puzzle.puzzle().puzzleName());
		assertEquals("0 / " + total, counter(puzzle));
		assertEquals(0, puzzle.gridView().foundPaths().count());

		GameDriver.tap(puzzle.pauseButton);
		// The pause screen's button001 goes back to the pack's details and stops the clock,
		// leaving timer() null.
		GameDriver.tap(find(R.id.pause_game_view_controller_button001));

		assertTrue(GameDriver.current() instanceof LobbyDetailsViewController);
		assertNull("clock stopped", puzzle.timer());
	}

	@Test
	public void winScreenOpensTheNextPuzzlePlaysAgainOrGoesToTheLobby() {
		PuzzleViewController puzzle = quickPlay();
		StormArray pack = GameUtils.playablePuzzlesForPack(GameUtils.packForPuzzle(puzzle.puzzle()));
		// The next puzzle follows this one in the pack's playable list and wraps at the end: with
		// three puzzles, index 2 goes to (2 + 1) % 3 = 0.
		Puzzle next = (Puzzle) pack.objectAtIndex((pack.indexOf(puzzle.puzzle()) + 1) % pack.count());

		findEveryWord(puzzle);
		// On the win screen start_new_game_button opens that next puzzle, button001 replays the
		// current one and button002 returns to the lobby.
		GameDriver.tap(find(R.id.start_new_game_button));

		assertSame(puzzle, GameDriver.current());
		assertSame(next, puzzle.puzzle());
		assertFalse(puzzle.gamePaused());
		assertEquals("0 / " + next.currentWordsToFind().size(), counter(puzzle));

		findEveryWord(puzzle);
		GameDriver.tap(find(R.id.win_game_view_controller_button001));

		assertSame(puzzle, GameDriver.current());
		assertSame(next, puzzle.puzzle());
		assertEquals("0 / " + next.currentWordsToFind().size(), counter(puzzle));

		findEveryWord(puzzle);
		GameDriver.tap(find(R.id.win_game_view_controller_button002));

		assertTrue(GameDriver.current() instanceof LobbyViewController);
	}

	@Test
	public void tenthWinAsksForARatingAndRateNowOpensTheStorePage() {
		GameDriver.start();
		// Experience 9 makes this win the tenth, which is when the rating alert appears.
		GameContext.instance().userInfo().setExperience(9);
		GameDriver.tap(find(R.id.quick_play_button));

		findEveryWord((PuzzleViewController) GameDriver.current());

		assertEquals(10, GameContext.instance().userInfo().experience());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertTrue(alert.isShowing());
		assertEquals("Hooray!", Shadows.shadowOf(alert).getTitle().toString());
		// The positive button opens the Play Store page for this app's package and marks the app
		// as rated.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameDriver.idle(0.5);

		Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
				store.getDataString());
		assertTrue(GameContext.instance().userInfo().ratedTheApp());
	}

	@Test
	public void cheatButtonShowsWithExtraSettingsAndWinsAtOnce() {
		GameDriver.start();
		// Set after start and before quick play, so the puzzle screen is built with the cheat
		// button visible.
		ConfigManager.instance().setC_SHOW_EXTRA_SETTINGS(true);
		GameDriver.tap(find(R.id.quick_play_button));
		PuzzleViewController puzzle = (PuzzleViewController) GameDriver.current();
		assertTrue(puzzle.cheatButton.isShown());

		GameDriver.tap(puzzle.cheatButton);

		assertTrue(GameDriver.current() instanceof WinGameViewController);
	}
}
