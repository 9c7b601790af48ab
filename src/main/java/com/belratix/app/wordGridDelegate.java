/*
 * Callbacks for marking a found word, showing a selection, and winning.
 */
package com.belratix.app;

public interface wordGridDelegate
{
	public void markOffWord(String word);

	public void showSelectedWord(String word);

	public void winLevel();
}
