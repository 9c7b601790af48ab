/*
 * Holds one word-search puzzle: its pack and quest data, an 11-by-11 letter grid, and a record of
 * which placed words the player has found. createPuzzle shuffles the candidate words and tries
 * each one at shuffled start cells in shuffled directions through
 * tryToFitWordDirStartingAtCellGrid. Each attempt works on a copy of the grid, and the copy is
 * kept only when the whole word fits; placement stops once eight words, or every word, are placed.
 * Empty cells are then filled with random letters, the grid is flattened row by row into one
 * string, and each placed word goes into currentWordsToFind marked as not found. foundWord,
 * numberOfWordsFound and unfindAll then read and flip those flags.
 */
package com.belratix.app;

import com.belratix.app.models.GameContext;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.util.NSRange;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UtilPal;

import java.util.Collections;

public class Puzzle implements Deallocable {
	/**
	 * The eight placement directions. createPuzzle loops from DirTLBR to DirDU, so the values must
	 * stay contiguous from 0 to 7.
	 */
	public static final int DirTLBR = 0, DirLR = 1, DirTRBL = 2, DirRL = 3, DirBRTL = 4, DirUD = 5, DirBLTR = 6, DirDU = 7;

	/**
	 * Maps each word placed by createPuzzle to a Number boolean that is true once foundWord has
	 * matched it; its key set is the list of words that can be found.
	 */
	protected StormHashMap currentWordsToFind;
		
	/**
	 * grid is the 121-letter string built by createPuzzle, one row of 11 after another; puzzleName
	 * is the key for the best-times lookup.
	 */
	protected String grid, puzzleName, questName;
	
	protected StormArray wordsToFind;
	
	protected int displayOrder;

	protected int packId;

	protected boolean isQuestPuzzle;

	protected int questId;

	protected String questType;

	protected String packName;

	protected int quotaToUnlock;

	protected int timeNeededForQuota;

	protected String rewardText;

	protected String requirementText;

	/**
	 * Does not call init, so the collections stay null until the caller calls init().
	 */
	public Puzzle(S8InitType t) {

	}
	
	public Puzzle() {
		init();
	}

	/**
	 * Makes init() run its body once per instance, however often it is called.
	 */
	private boolean initialized = false;
	
	/**
	 * Returns this so it can be chained after construction. It installs empty collections and
	 * clears the quest flag, but only on the first call.
	 */
	public Puzzle init() {
		do { if (initialized) { break; }; this.initialized = true; if (this == null) break;
			this.setWordsToFind(new StormArray());
			this.setCurrentWordsToFind(new StormHashMap());
			this.setIsQuestPuzzle(false);
		} while(false);  return this; }
	
	/**
	 * Returns empty when the context, user info, best-times map or a recorded time is missing. A
	 * stored time of 0 or less (reset stores -1) counts as none. Times are looked up by puzzleName.
	 */
	public String timeCompletedString() {
		GameContext g = GameContext.instance();
		UserInfo uInfo = null;
		if (g != null)
			uInfo = g.userInfo();
		StormHashMap best = null;
		if (uInfo != null)
			best = uInfo.bestTimes();
		int bestTime = 0;
		if (best != null)
			bestTime = best.getInt(this.puzzleName());
		return (bestTime > 0) ? NSString_StringUtilPal.format("Best Time %s", PuzzleViewController.displayedTime(bestTime)) : "";
	}

	/**
	 * Returns text only for a quest puzzle that GameUtils reports as unlocked; every other case
	 * yields an empty string.
	 */
	public String questProgressString() {
		if (!this.isQuestPuzzle())
			return "";
		return (GameUtils.hasUnlockedQuestPuzzle(this)) ? "Quest Completed!" : "";
	}
	
	/**
	 * Shuffles the caller's words array in place, and every element must be a String. Replacing
	 * currentWordsToFind first discards earlier found flags. Words that fit nowhere are skipped
	 * and never become findable. A null array gives a grid of random letters only.
	 */
	public void createPuzzle(StormArray words) {
		final int rows = 11, cols = 11;
		StormArray foundWords = new StormArray();
		this.setCurrentWordsToFind(new StormHashMap());
		StormArray newGrid = new StormArray(rows);

		for (int r = 0; r < rows; r++) {
			StormArray row = new StormArray(cols);
			for (int c = 0; c < cols; c++)
				row.addObject("");
			newGrid.addObject(row);
		}

		this.shuffle(words);

		StormArray dirArray = new StormArray();
		for (int dir = DirTLBR; dir <= DirDU; dir++) 
			dirArray.addObject(dir);

		for (int wordi = 0; wordi < ((words != null) ? words.count() : 0); wordi++) {
			boolean fit = false;
			StormArray nodeArray = new StormArray();
			for (int node = 0; node < (rows * cols); node++)
				nodeArray.addObject(node);

			// Both orders are reshuffled for each word, so every word gets its own random sequence
			// of start cells and directions.
			this.shuffle(nodeArray);
			this.shuffle(dirArray);

			// dir is a position in the shuffled dirArray, not a direction; the direction actually
			// tried is read from that position just below.
			for (int dir = DirTLBR; dir <= DirDU; dir++) {
				for (Object cell : nodeArray) {
					Number cellNum = (Number) cell;
					int dirInt = (dirArray.objectAtIndex(dir) != null) ? Integer.valueOf(dirArray.objectAtIndex(dir).toString()) : 0;
					
					// tryToFitWordDirStartingAtCellGrid writes letters before it can detect a
					// conflict or the edge, so it works on row copies. A failed attempt is then
					// simply dropped and its partial letters never reach newGrid.
					StormArray tempGrid = new StormArray();
					for (int i = 0; i < rows; i++)
						tempGrid.addObject( ( (StormArray) newGrid.objectAtIndex(i) ) != null ? ((StormArray) newGrid.objectAtIndex(i)).mutableCopy() : null );

					if (this.tryToFitWordDirStartingAtCellGrid( (String) ((words != null ) ? words.objectAtIndex(wordi) : null), dirInt, cellNum.intValue(), tempGrid)) {
						fit = true;
						// A fitting attempt is copied back row by row as fresh copies, so newGrid
						// and the discarded tempGrid never share a row.
						for (int i = 0; i < rows; i++) 
							newGrid.replaceObjectAtIndexWithObject(i, ( (StormArray) tempGrid.objectAtIndex(i) ) != null ? ((StormArray) tempGrid.objectAtIndex(i)).mutableCopy() : null);
						break;
					}
				}
				if (fit)
					break;
			}
			if (fit)
				foundWords.addObject((words != null) ? words.objectAtIndex(wordi) : null);
			// Caps the puzzle at eight words. words is non-null here because the loop body only
			// runs when it has elements.
			if (foundWords.count() >= 8 || foundWords.count() == words.count())
				break;
		}

		String letters = "";

		for (int r = 0; r < rows; r++) {
			StormArray row = (StormArray) newGrid.objectAtIndex(r);
			for (int c = 0; c < cols; c++) {
				// The concatenation is row-major, so the cell at row r and column c lands at index
				// r * 11 + c of the string; each empty cell gets a random letter from 0 to 25
				// through alphabetIndex.
				if ( ( (String) row.objectAtIndex(c) ).length() == 0) 
					letters = NSString_StringUtilPal.stringByAppendingString(letters, this.alphabetIndex(java.lang.Math.abs(UtilPal.randomInt()) % 26));
				else
					letters = NSString_StringUtilPal.stringByAppendingString(letters, (String) row.objectAtIndex(c));
			}
		}

		// Every placed word starts as not found; a word listed twice collapses into one key.
		for (Object usedWord : (foundWords != null) ? foundWords : Collections.EMPTY_LIST) {
			String word = (String) usedWord;
			StormHashMap dict = this.currentWordsToFind();
			if (dict != null)
				ReflectionUtilPal.setValueForKey(dict, UtilPal.numberWithBool(false), word);
		}

		this.setGrid(letters);
	}

	/**
	 * Maps 0 to "A" through 25 to "Z" by taking a one-character range of the alphabet.
	 */
	public String alphabetIndex(int i) {
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		return alphabet != null ? NSString_StringUtilPal.substringWithRange(alphabet, new NSRange(i, 1)) : null;
	}

	// x is the cell number divided by 11, y the remainder
	public CGPoint coordsForNode(int n) {
		// For n = 25 the point is (2, 3). The fitting code uses y as the row index and x as the
		// column, so consecutive cell numbers run down one column.
		return new CGPoint(n / 11, n % 11);
	}

	// Writes the word into the grid letter by letter; returns false if it leaves the grid or hits a different letter
	public boolean tryToFitWordDirStartingAtCellGrid(String word, int dir,
			int startCell, StormArray grid) {
		CGPoint startPoint = this.coordsForNode(startCell);

		int wordi = 0;
		String c;

		// Each case steps one axis with its loop and offsets the other by wordi. DirTLBR raises
		// the row and column, DirTRBL lowers the row and raises the column, DirBRTL raises the row
		// and lowers the column, and DirBLTR lowers both. DirLR and DirRL move along one row, and
		// DirUD lowers the row in one column. A zero-length word skips the loop and returns true.
		switch (dir) {
		case DirTLBR: {
			// Example: "CAT" from cell 20, point (1, 9), writes rows 9 and 10 at columns 1 and 2.
			// Row 11 then fails the bound check after "C" and "A" are already in the grid.
			for (int y = (int) startPoint.y; y < (int) startPoint.y
							+ ( (word != null) ? word.length() : 0 ); y++) {
				if (y < 0 || y >= 11)
					return false;
				if (startPoint.x + wordi >= 11)
					return false;

				StormArray row = (grid != null) ? (StormArray) grid.objectAtIndex(y) : null;
				c = (String) ( (row != null) ? row.objectAtIndex( (int) (startPoint.x + wordi) ) : null );

				String wordChar = word != null ? NSString_StringUtilPal.substringWithRange(word, new NSRange( wordi, 1 )) : null;

				// A cell that already holds the same letter is reused, which lets words cross. The
				// comparison is a case-sensitive String equals.
				if (c != null && c.length() > 0
						&& c.equals(wordChar)) { // found
					wordi++;
				} else if (c == null || c.length() == 0) { // empty
					if (row != null)
						row.replaceObjectAtIndexWithObject(
									(int) (startPoint.x + wordi), wordChar);
					wordi++;
				} else { // conflicting
					return false;
				}
			}
			return true;
		}
		case DirLR: {
			wordi = 0;
			// The row is fetched once because the row stays fixed; only the column is
			// bounds-checked. From point (9, 4), "CAT" fills columns 9 and 10 and fails at 11.
			StormArray row = (grid != null) ? (StormArray) grid.objectAtIndex( (int) startPoint.y ) : null;
			for (int x = (int) startPoint.x; x < (int) startPoint.x
							+ ( (word != null) ? word.length() : 0); x++) {
				if (x < 0 || x >= 11)
					return false;

				c = (String) ( (row != null) ? row.objectAtIndex(x) : null );

				String wordChar = word != null ? NSString_StringUtilPal.substringWithRange(word, new NSRange( wordi, 1 )) : null;

				if (c != null && c.length() > 0 && c.equals(wordChar)) // found
					wordi++;
				else if (c == null || c.length() == 0) { // empty
					if (row != null)
						row.replaceObjectAtIndexWithObject(x, wordChar);
					wordi++;
				} else { // conflicting
					return false;
				}
			}
			return true;
		}
		case DirTRBL: {
			// Walks upward: from row 1, a three-letter word visits rows 1, 0 and -1 and fails on
			// -1.
			for (int y = (int) startPoint.y; y > (int) startPoint.y
							- ( (word != null) ? word.length() : 0); y--) {
				if (y < 0 || y >= 11)
					return false;
				if (startPoint.x + wordi >= 11)
					return false;

				StormArray row = (grid != null) ? (StormArray) grid.objectAtIndex(y) : null;
				c = (String) ( (row != null) ? row.objectAtIndex( (int) (startPoint.x + wordi) ) : null );

				String wordChar = word != null ? NSString_StringUtilPal.substringWithRange(word, new NSRange( wordi, 1 ) ) : null;

				if (c != null && c.length() > 0 && c.equals(wordChar)) { // found
					wordi++;
				} else if (c == null || c.length() == 0) { // empty
					if (row != null)
						row.replaceObjectAtIndexWithObject((int) (startPoint.x + wordi), wordChar);
					wordi++;
				} else { // conflicting
					return false;
				}
			}
			return true;
		}
		case DirRL: {
			wordi = 0;

			StormArray row = (grid != null) ? (StormArray) grid.objectAtIndex( (int) startPoint.y ) : null;

			for (int x = (int) startPoint.x; x > (int) startPoint.x
							- ( (word != null) ? word.length() : 0 ); x--) {
				if (x < 0 || x >= 11)
					return false;

				c = (String) ( (row != null) ? row.objectAtIndex(x) : null );

				String wordChar = word != null ? NSString_StringUtilPal.substringWithRange(word, new NSRange( wordi, 1) ) : null;

				if (c != null && c.length() > 0 && c.equals(wordChar)) // found
					wordi++;
				else if (c == null || c.length() == 0) { // empty
					if (row != null)
						row.replaceObjectAtIndexWithObject(x, wordChar);
					wordi++;
				} else { // conflicting
					return false;
				}
			}
			return true;
		}
		case DirBRTL: {
			for (int y = (int) startPoint.y; y < (int) startPoint.y
							+ ( (word != null) ? word.length() : 0); y++) {
				if (y < 0 || y >= 11)
					return false;
				// The column shrinks by one per letter, so the start column must be at least the
				// word length minus one.
				if (startPoint.x - wordi < 0)
					return false;

				StormArray row = (grid != null) ? (StormArray) grid.objectAtIndex(y) : null;
				c = (String) ( (row != null) ? row.objectAtIndex( (int) (startPoint.x - wordi ) ) : null );

				String wordChar = word != null ? NSString_StringUtilPal.substringWithRange(word, new NSRange( wordi, 1 ) ) : null;

				if (c != null && c.length() > 0 && c.equals(wordChar)) { // found
					wordi++;
				} else if (c == null || c.length() == 0) { // empty
					if (row != null)
						row.replaceObjectAtIndexWithObject((int) (startPoint.x - wordi), wordChar);
					wordi++;
				} else { // conflicting
					return false;
				}
			}
			return true;
		}
		case DirUD: {
			for (int y = (int) startPoint.y; y > (int) startPoint.y
							- ( (word != null) ? word.length() : 0); y--) {
				if (y < 0 || y >= 11)
					return false;

				StormArray row = (grid != null) ? (StormArray) grid.objectAtIndex(y) : null;
				c = (String) ( (row != null) ? row.objectAtIndex( (int) startPoint.x ) : null );

				String wordChar = word != null ? NSString_StringUtilPal.substringWithRange(word, new NSRange(wordi, 1) ) : null;

				if (c != null && c.length() > 0 && c.equals(wordChar)) { // found
					wordi++;
				} else if (c == null || c.length() == 0) { // empty
					if (row != null)
						row.replaceObjectAtIndexWithObject( (int) startPoint.x, wordChar);
					wordi++;
				} else { // conflicting
					return false;
				}
			}
			return true;
		}
		case DirBLTR: {
			for (int y = (int) startPoint.y; y > (int) startPoint.y
							- ( ( word != null) ? word.length() : 0 ); y--) {
				if (y < 0 || y >= 11)
					return false;
				if (startPoint.x - wordi < 0)
					return false;

				StormArray row = (grid != null) ? (StormArray) grid.objectAtIndex(y) : null;
				c = (String) ( (row != null) ? row.objectAtIndex( (int) (startPoint.x - wordi) ) : null );

				String wordChar = word != null ? NSString_StringUtilPal.substringWithRange(word, new NSRange( wordi, 1) ) : null;

				if (c != null && c.length() > 0 && c.equals(wordChar)) { // found
					wordi++;
				} else if (c == null || c.length() == 0) { // empty
					if (row != null)
						row.replaceObjectAtIndexWithObject(
									(int) (startPoint.x - wordi),
									wordChar);
					wordi++;
				} else { // conflicting
					return false;
				}
			}
			return true;
		}
		// Walks down the rows in a single column.
		case DirDU: {
			for (int y = (int) startPoint.y; y < (int) startPoint.y
							+ ( (word != null) ? word.length() : 0); y++) {
				if (y < 0 || y >= 11)
					return false;

				StormArray row = (grid != null) ? (StormArray) grid.objectAtIndex(y) : null;
				c = (String) ( (row != null) ? row.objectAtIndex( (int) startPoint.x ) : null );

				String wordChar = word != null ? NSString_StringUtilPal.substringWithRange(word, new NSRange( wordi, 1) ) : null;

				if (c != null && c.length() > 0 && c.equals(wordChar)) { // found
					// Writing the matching letter again leaves the cell unchanged, so this branch
					// acts like the found branch of the other directions.
					if (row != null)
						row.replaceObjectAtIndexWithObject( (int) startPoint.x, wordChar);
					wordi++;
				} else if (c == null || c.length() == 0) { // empty
					if (row != null)
						row.replaceObjectAtIndexWithObject( (int) startPoint.x, wordChar);
					wordi++;
				} else { // conflicting
					return false;
				}
			}
			return true;
		}
		}

		// Any dir outside 0 to 7 places nothing and reports failure.
		return false;
	}

	/**
	 * Walks from the last index down to 1 and swaps each element with the one at randomInt() % (i
	 * + 1). A null array, or one with fewer than two elements, is left unchanged.
	 */
	public void shuffle(StormArray cards) {
		for (int i = (cards != null ? cards.count() : 0) - 1; i > 0; i--) {
			if (cards != null)
				cards.exchangeObjectAtIndexWithObjectAtIndex(
					UtilPal.randomInt() % (i + 1), i);
		}
	}

	/**
	 * Succeeds only for a word that is listed and not yet found, and then marks it found. A second
	 * call with the same word, or a word not placed by createPuzzle, returns false and changes
	 * nothing.
	 */
	public boolean foundWord(String s) {
		StormHashMap words = this.currentWordsToFind();
		Number b = (Number) ( ( (words != null) ? words.get(s) : null ) );

		if (b != null && ( (b != null) ? !UtilPal.boolForNumber(b) : true)) {
			StormHashMap dict = this.currentWordsToFind();
			if (dict != null)
				dict.setObjectForKey(UtilPal.numberWithBool(true), s);
			return true;
		}

		return false;
	}

	/**
	 * Counts the keys whose flag is true; the result runs from 0 up to the number of placed words.
	 */
	public int numberOfWordsFound() {
		int found = 0;

		StormHashMap dict = this.currentWordsToFind();
		
		for (Object key : (dict != null) ? dict.keySet() : Collections.EMPTY_LIST) {
			String word = (String) key;
			StormHashMap wordsDict = this.currentWordsToFind();
			if ( (wordsDict != null) ? wordsDict.getBoolean(word) : false)
				found++;
		}

		return found;
	}

	/**
	 * Keeps every key and resets each flag to false, so all placed words can be found again.
	 */
	public void unfindAll() {
		StormHashMap dict = this.currentWordsToFind();

		for (Object key : (dict != null) ? dict.keySet() : Collections.EMPTY_LIST) {
			String word = (String) key;
			StormHashMap wordsDict = this.currentWordsToFind();
			if (wordsDict != null)
				wordsDict.setObjectForKey(UtilPal.numberWithBool(false), word);
		}
	}

	@Override
	public void dealloc() {
			
	}

	public StormHashMap currentWordsToFind() {
		return this.currentWordsToFind;
	}

	/**
	 * The same pattern is used by every object setter: release the old value and retain the new
	 * one only when the reference changes, then always assign. Setting the same object again calls
	 * neither.
	 */
	public void setCurrentWordsToFind(StormHashMap value) {
		if (this.currentWordsToFind != value) {
			NSObject.release(this.currentWordsToFind);
			NSObject.retain(value);
		}

		this.currentWordsToFind = value;
	}

	public String grid() {
		return this.grid;
	}

	public void setGrid(String value) {
		if (this.grid != value) {
			NSObject.release(this.grid);
			NSObject.retain(value);
		}

		this.grid = value;
	}

	public StormArray wordsToFind() {
		return this.wordsToFind;
	}

	public void setWordsToFind(StormArray value) {
		if (this.wordsToFind != value) {
			NSObject.release(this.wordsToFind);
			NSObject.retain(value);
		}

		this.wordsToFind = value;
	}

	public String puzzleName() {
		return this.puzzleName;
	}

	public void setPuzzleName(String value) {
		if (this.puzzleName != value) {
			NSObject.release(this.puzzleName);
			NSObject.retain(value);
		}

		this.puzzleName = value;
	}

	public String packName() {
		return this.packName;
	}

	public void setPackName(String value) {
		if (this.packName != value) {
			NSObject.release(this.packName);
			NSObject.retain(value);
		}

		this.packName = value;
	}

	public int packId() {
		return this.packId;
	}

	public void setPackId(int value) {
		this.packId = value;
	}

	public boolean isQuestPuzzle() {
		return this.isQuestPuzzle;
	}

	public void setIsQuestPuzzle(boolean value) {
		this.isQuestPuzzle = value;
	}

	public int questId() {
		return this.questId;
	}

	public void setQuestId(int value) {
		this.questId = value;
	}

	public String questType() {
		return this.questType;
	}

	public void setQuestType(String value) {
		if (this.questType != value) {
			NSObject.release(this.questType);
			NSObject.retain(value);
		}

		this.questType = value;
	}

	public int quotaToUnlock() {
		return this.quotaToUnlock;
	}

	public void setQuotaToUnlock(int value) {
		this.quotaToUnlock = value;
	}

	public int timeNeededForQuota() {
		return this.timeNeededForQuota;
	}

	public void setTimeNeededForQuota(int value) {
		this.timeNeededForQuota = value;
	}

	public String questName() {
		return this.questName;
	}

	public void setQuestName(String value) {
		if (this.questName != value) {
			NSObject.release(this.questName);
			NSObject.retain(value);
		}

		this.questName = value;
	}

	public String requirementText() {
		return this.requirementText;
	}

	public void setRequirementText(String value) {
		if (this.requirementText != value) {
			NSObject.release(this.requirementText);
			NSObject.retain(value);
		}

		this.requirementText = value;
	}

	public String rewardText() {
		return this.rewardText;
	}

	public void setRewardText(String value) {
		if (this.rewardText != value) {
			NSObject.release(this.rewardText);
			NSObject.retain(value);
		}

		this.rewardText = value;
	}

	public int displayOrder() {
		return this.displayOrder;
	}

	public void setDisplayOrder(int value) {
		this.displayOrder = value;
	}
}
