/*
 * Exercises the lobby through GameDriver: its three tabs and their sliding indicator, the details
 * screen a pack row opens, the quest pack's placeholder row, quick play, the reset button and pack
 * colour schemes. Tests seed progress by writing straight into GameContext's user info before
 * tapping, then read rows back as view text. Some tests call game.restart() to show that a change
 * was saved and not only drawn. Each test begins with GameDriver.start(), which the static helpers
 * need so that a lobby is current.
 */
package com.belratix.app;

import static com.belratix.app.GameDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.belratix.app.models.GameContext;
import com.belratix.base.view.base.XibViewTableCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The lobby's jobs: tabs, a pack's puzzle list, quick play, reset and colour schemes. */
@RunWith(RobolectricTestRunner.class)
public class LobbyViewControllerTest {

	/**
	 * Expected colour of the "default" scheme, compared against the ColorDrawable behind pack
	 * icons and headers.
	 */
	private static final int DEFAULT_BLUE = Color.rgb(60, 150, 220);
	/**
	 * Expected colour of the "orange" scheme, which the Food pack uses.
	 */
	private static final int ORANGE = Color.rgb(255, 140, 0);

	/**
	 * Valid only while the lobby is on top; on any other screen the cast throws
	 * ClassCastException.
	 */
	private static LobbyViewController lobby() {
		return (LobbyViewController) GameDriver.current();
	}

	private static List<String> rows() {
		return GameDriver.texts(lobby().listTableView());
	}

	/** The row view of the list's row that shows text. */
	private static LobbyListRowView row(ListView list, String text) {
		// Scans only the list's attached child views, so a row scrolled out of view is not found
		// and the method throws an AssertionError that lists the texts shown.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (GameDriver.texts(list.getChildAt(i)).contains(text)) {
				// Each child is an XibViewTableCell wrapping the row's own view; xibView() unwraps
				// it to reach the icon and action button.
				return (LobbyListRowView) ((XibViewTableCell) list.getChildAt(i)).xibView();
			}
		}
		throw new AssertionError(text + " not in " + GameDriver.texts(list));
	}

	private static LobbyListRowView row(String text) {
		return row(lobby().listTableView(), text);
	}

	private static List<String> nonEmpty(List<String> texts) {
		// Removes every empty string from the given list in place and returns that same list.
		texts.removeAll(Arrays.asList(""));
		return texts;
	}

	private static int background(View view) {
		// Throws ClassCastException if the background is not a plain colour drawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void tabsSwitchTheRowsAndSlideTheIndicator() {
		GameDriver.start();
		View indicator = find(R.id.tab_indicator_image);

		GameDriver.tap(find(R.id.quest_button));
		// nonEmpty drops blank labels so the quest tab's three requirements compare exactly and in
		// order.
		assertEquals(Arrays.asList("Master 1 puzzle", "Finish a puzzle in 2:00", "Win 2 puzzles in a row within 5:00 each"),
				nonEmpty(rows()));
		// The indicator moves to the tapped tab's left edge; the delta of 4 allows a few pixels of
		// difference.
		assertEquals(find(R.id.quest_button).getLeft(), indicator.getTranslationX(), 4);

		GameDriver.tap(find(R.id.buy_button));
		assertTrue(rows().toString(), rows().containsAll(Arrays.asList("Food", "3 puzzles", "Buy")));
		assertFalse(rows().contains("Animals"));
		assertEquals(find(R.id.buy_button).getLeft(), indicator.getTranslationX(), 4);

		GameDriver.tap(find(R.id.playable_button));
		assertTrue(rows().toString(), rows().containsAll(Arrays.asList("Quests", "Complete quests to unlock puzzles!",
				"Animals", "3 puzzles", "0/15")));
		assertFalse(rows().contains("Food"));
		// The playable tab sits at the start, so the indicator goes back to a translation of zero.
		assertEquals(0, indicator.getTranslationX(), 0.5);
	}

	@Test
	public void packRowOpensItsPuzzleListAndCloseOrBackReturns() {
		GameDriver game = GameDriver.start();
		// Completion 10000 and a best time of 75 seconds are stored for Animals 2 before its pack
		// opens; 75 s is 1 min 15 s, shown as "Best Time 01:15".
		GameContext.instance().userInfo().puzzleCompletion().setObjectForKey(Integer.valueOf(10000), "Animals 2");
		GameContext.instance().userInfo().bestTimes().setObjectForKey(Integer.valueOf(75), "Animals 2");

		GameDriver.tapRow(lobby().listTableView(), "Animals");
		LobbyDetailsViewController details = (LobbyDetailsViewController) GameDriver.current();
		List<String> texts = GameDriver.texts(details.view());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Close", "Animals", "3 Puzzles",
				"Animals 1", "Animals 2", "Best Time 01:15", "Animals 3")));
		LobbyQuestRowView played = (LobbyQuestRowView) row(details.puzzleListTableView(), "Animals 2");
		// Half of full mastery fills half the star bar.
		assertEquals(((View) played.starsView()).getWidth() / 2f, played.starFillImage().getWidth(), 1);

		GameDriver.tap(find(R.id.close_button));
		assertTrue(GameDriver.current() instanceof LobbyViewController);

		// The row's action button also opens the details, and the activity's back key closes them;
		// idle(0.5) lets the screen change finish before the check.
		GameDriver.tap(row("Animals").actionButton());
		assertTrue(GameDriver.current() instanceof LobbyDetailsViewController);
		game.activity.onBackPressed();
		GameDriver.idle(0.5);
		assertTrue(GameDriver.current() instanceof LobbyViewController);
	}

	@Test
	public void emptyQuestPackShowsARowThatLeadsToTheQuestsTab() {
		GameDriver.start();

		// The quest pack has no unlocked puzzles at first, so its details show "0 Puzzles" and a
		// single prompt row whose tap switches the lobby to the quest requirements tab.
		GameDriver.tapRow(lobby().listTableView(), "Quests");
		LobbyDetailsViewController details = (LobbyDetailsViewController) GameDriver.current();
		assertTrue(GameDriver.texts(details.view()).containsAll(Arrays.asList("Quests", "0 Puzzles")));
		GameDriver.tapRow(details.puzzleListTableView(), "Complete quests to unlock puzzles!");

		assertTrue(GameDriver.current() instanceof LobbyViewController);
		assertEquals(LobbyViewController.LobbyStateQuestRequirements, lobby().lobbyState());
		assertTrue(rows().toString(), rows().contains("Master 1 puzzle"));
	}

	@Test
	public void quickPlayOpensAPlayablePuzzle() {
		GameDriver.start();

		GameDriver.tap(find(R.id.quick_play_button));

		// Only the free pack is playable at first: Food is not bought and the quests are locked.
		Puzzle puzzle = ((PuzzleViewController) GameDriver.current()).puzzle();
		assertEquals("Animals", puzzle.packName());
		List<String> texts = GameDriver.texts(GameDriver.current().view());
		// Every word to find must appear somewhere in the puzzle screen's text.
		assertTrue(texts.toString(), texts.containsAll(puzzle.currentWordsToFind().keySet()));
	}

	@Test
	public void resetZeroesPlayedPuzzlesSavesAndRefreshesTheRows() {
		GameDriver game = GameDriver.start();
		// Completion 20000 on Animals 1 makes the Animals row on the playable tab read 5/15; after
		// reset it reads 0/15.
		GameContext.instance().userInfo().puzzleCompletion().setObjectForKey(Integer.valueOf(20000), "Animals 1");
		GameContext.instance().userInfo().bestTimes().setObjectForKey(Integer.valueOf(75), "Animals 1");
		GameDriver.tap(find(R.id.playable_button));
		assertTrue(rows().toString(), rows().contains("5/15"));

		GameDriver.tap(find(R.id.reset_button));
		assertTrue(rows().toString(), rows().contains("0/15"));

		// restart reloads the saved state, so these checks see what reset stored: the played
		// puzzle has completion 0 and best time -1, and the unplayed Animals 2 gets no entry at
		// all.
		game.restart();
		UserInfo user = GameContext.instance().userInfo();
		assertEquals(0, user.puzzleCompletion().getInt("Animals 1"));
		assertEquals(-1, user.bestTimes().getInt("Animals 1"));
		assertFalse(user.puzzleCompletion().containsKey("Animals 2"));
		GameDriver.tapRow(lobby().listTableView(), "Animals");
		List<String> texts = GameDriver.texts(GameDriver.current().view());
		assertFalse(texts.toString(), texts.toString().contains("Best Time"));
	}

	@Test
	public void packColourSchemeColoursItsIconAndDetailsHeader() {
		GameDriver.start();
		assertEquals(DEFAULT_BLUE, background(row("Animals").packIconImage()));
		GameDriver.tap(find(R.id.buy_button));
		assertEquals(ORANGE, background(row("Food").packIconImage()));

		// Pack id 2 is Food; marking it bought puts it on the playable tab so its details header
		// can be checked.
		GameContext.instance().userInfo().puzzlePacksPurchased().addObject(Integer.valueOf(2));
		GameDriver.tap(find(R.id.playable_button));
		GameDriver.tapRow(lobby().listTableView(), "Food");
		assertEquals(ORANGE, background(find(R.id.top_header_view)));
		GameDriver.tap(find(R.id.close_button));

		// An unknown scheme falls back to "default".
		((Pack) GameContext.instance().packs().get(Integer.valueOf(2))).setColorSchemeId("none");
		GameDriver.tap(find(R.id.playable_button));
		assertEquals(DEFAULT_BLUE, background(row("Food").packIconImage()));
	}
}
